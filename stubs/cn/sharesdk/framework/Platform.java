// Stand-in for ShareSDK's cn.sharesdk.framework.Platform. Sharing and third-party sign-in are not rebuilt: no
// platform client is installed here, a share is not made and sign-in is not authorised, so share(),
// authorize() and showUser() answer onCancel on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener mListener;
    private final PlatformDb mDb = new PlatformDb();

    public abstract String getName();

    /** Whether the platform's own app is installed: none is here. */
    public boolean isClientValid() {
        return false;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        // params is never read here: ShareSDK builds the share from these params and reports
        // onComplete or onError, while this stub reports only onCancel, and nothing at all when no
        // listener is set.
        cancelled(ACTION_SHARE);
    }

    public void authorize() {
        cancelled(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        // account is ignored: ShareSDK fetches that user's profile and passes it to onComplete,
        // while this stub reports only onCancel.
        cancelled(ACTION_USER_INFOR);
    }

    private void cancelled(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(Platform.this, action);
            }
        });
    }

    /** What a share carries. */
    public static class ShareParams {

        protected final Map<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
