/*
 * Lets the user trade stars for famous-voicer days. onCreate copies the star balance and the
 * exchange options from the arguments into fields. onCreateView then builds a
 * FamousVoicerExchangeAdapter over those fields, so the arguments must be set before the dialog is
 * shown. The adapter's exchange callback is forwarded to the outside OnExchangeListener. The close
 * button or a tap outside closes the dialog without reporting anything.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FamousVoicerExchangeAdapter;
import com.eltalin.xys.net.entry.MakeMoneyPageResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lists the star-for-days exchanges of the famous-voicer plan. The arguments carry "currentStars"
 * and "goodsSeiyuuList"; the star balance is "star_num" in mTextMaps. An exchange tap reports the
 * option's position through OnExchangeListener and closes.
 */
public class FamousVoicerApplyDialogFragment extends BaseDialogFragment {

    /**
     * Starts empty and only gains items in onCreate, so with no arguments or no list the adapter
     * shows nothing.
     */
    private List<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList> mGoodsSeiyuuList = new ArrayList<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList>();
    private int mCurrentStars;
    private OnExchangeListener mOnExchangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, which the adapter then treats as the balance.
            mCurrentStars = bundle.getInt("currentStars");
            Collection<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList> list =
                    (Collection<MakeMoneyPageResult.MakeMoneyData.GoodsSeiyuuList>) bundle.getSerializable("goodsSeiyuuList");
            if (list != null) {
                // Items are copied into this field's list, and that list is the one the adapter
                // later reads.
                mGoodsSeiyuuList.addAll(list);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_famous_voicer_exchange, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTextMaps.put("star_num", (TextView) view.findViewById(R.id.dialog_famous_voicer_exchange_star_num));
        ListView listView = (ListView) view.findViewById(R.id.dialog_famous_voicer_exchange_list);
        // The balance is passed by value here, so a later change to mCurrentStars does not reach
        // this adapter.
        FamousVoicerExchangeAdapter adapter = new FamousVoicerExchangeAdapter(getActivity(), mGoodsSeiyuuList, mCurrentStars);
        adapter.setOnExchangeListener(new FamousVoicerExchangeAdapter.OnExchangeListener() {
            @Override
            public void onExchange(int position) {
                // The dialog closes after an exchange tap even when no outside listener is set.
                if (mOnExchangeListener != null) {
                    mOnExchangeListener.onExchange(position);
                }
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        view.findViewById(R.id.dialog_famous_voicer_exchange_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Must be called before the user taps an exchange, or that tap only closes the dialog.
     */
    public void setOnExchangeListener(OnExchangeListener onExchangeListener) {
        mOnExchangeListener = onExchangeListener;
    }

    public interface OnExchangeListener {
        void onExchange(int position);
    }
}
