/*
 * Singleton holding the image-cut switch and width; both are cached in fields from the
 * params_config preference file and written back on every set.
 */
package com.eltalin.xys.manage.config;

public class ParamsConfigManage extends BaseConfigManage {


    private static final String SHARE_NAME = "params_config";

    /**
     * 裁剪图片开关
     * */
    public static final String KEY_CUT_IMAGE_ENABLE = "cut_image_enable";

    /**
     * 裁剪图片的宽度
     * */
    public static final String KEY_CUT_IMAGE_WIDTH = "cut_image_width";


    private static ParamsConfigManage mInstance;

    /**
     * These initializers run after super(SHARE_NAME). The defaults are cutting off and a width of
     * 720.
     */
    private boolean mCutImageEnable = mSharePreference.getBoolean(KEY_CUT_IMAGE_ENABLE, false);
    private int mCutImageWidth = mSharePreference.getInt(KEY_CUT_IMAGE_WIDTH, 720);

    private ParamsConfigManage() {
        super(SHARE_NAME);
    }

    public static ParamsConfigManage getInstance() {
        if (mInstance == null) {
            mInstance = new ParamsConfigManage();
        }
        return mInstance;
    }

    /**
     * Each setter writes through unconditionally, even when the value is unchanged.
     */
    public void setCutImageEnable(boolean enable) {
        mCutImageEnable = enable;
        setConfig(KEY_CUT_IMAGE_ENABLE, mCutImageEnable);
    }


    public boolean getCutImageEnable() {
        return mCutImageEnable;
    }



    public void setCutImageWidth(int width) {
        // The width is stored as given, with no bounds applied.
        mCutImageWidth = width;
        setConfig(KEY_CUT_IMAGE_WIDTH, mCutImageWidth);
    }


    public int getCutImageWidth() {
        return mCutImageWidth;
    }


}
