/*
 * A dialog-style screen that asks for a room id. OK returns a non-empty entry to the calling
 * activity as the "roomId" extra with result code 120, then closes. Cancel closes without setting
 * a result. Both buttons then hide the soft keyboard from the input field.
 */
package com.eltalin.xys.module.wolfkill.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;

public class SearchRoomActivity extends XYSBaseActivity {
    @Override
    public int getContentViewId() {
        return R.layout.pop_wolf_home_layout;
    }

    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.edit_search)
    EditText editInput;


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        // Fetched once so that both click listeners share the same manager.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        btnOk.setOnClickListener(v -> {

            String roomId = editInput.getText().toString();
            // An empty entry does nothing and leaves the screen open.
            if(!TextUtils.isEmpty(roomId))
            {
                Intent intent = new Intent();
                intent.putExtra("roomId",roomId);
                setResult(120,intent);
                finish();
                imm.hideSoftInputFromWindow(editInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        btnCancel.setOnClickListener(v -> {
            // Without setResult the caller receives RESULT_CANCELED.
            finish();
            imm.hideSoftInputFromWindow(editInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        });
    }
}
