package com.fentetro.laio.activity;

import androidx.fragment.app.Fragment;

import com.fentetro.laio.tcp.IResponseListener;

/**
 * Fragment that receives the replies of the commands it sends through DataLoadTask. Subclasses
 * override messageBack for their own reply codes; failures go to the host activity when it is a
 * listener itself, so its prompts are shown.
 */
public class BaseFragment extends Fragment implements IResponseListener {

    @Override
    public void messageBack(int what, String json) {
    }

    @Override
    public void messageBack(int what, int arg1, int arg2) {
    }

    @Override
    public void messageBackFailed(int code, String error) {
        if (getActivity() instanceof IResponseListener) {
            ((IResponseListener) getActivity()).messageBackFailed(code, error);
        }
    }
}
