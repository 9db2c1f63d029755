/*
 * Shows an html introduction in a TextView. loadData may come before or after the view exists: it
 * stores the text in mIntro and applies it only while mTxtIntro is set, and onCreateView applies
 * whatever is stored. onDestroyView clears the view reference, so later loads are only stored.
 */
package com.fentetro.laio.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetro.laio.activity.BaseFragment;
import com.fentetro.laio.teacher.R;

/**
 * 产品简介 tab of a product or order detail: shows the product's introduction (html text).
 */
public class FragmentProductDetail extends BaseFragment {
    private TextView mTxtIntro;
    private String mIntro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        mTxtIntro = (TextView) view.findViewById(R.id.product_intro_tv);
        showIntro();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTxtIntro = null;
    }

    public void loadData(String intro) {
        mIntro = intro;
        showIntro();
    }

    private void showIntro() {
        if (mTxtIntro != null) {
            // A null intro shows empty text; otherwise Html.fromHtml turns the markup into styled
            // text.
            mTxtIntro.setText(mIntro == null ? "" : Html.fromHtml(mIntro));
        }
    }
}
