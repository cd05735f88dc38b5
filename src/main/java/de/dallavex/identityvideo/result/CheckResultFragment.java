/*
 * Waiting screen shown by CheckResultActivity while the status is polled. It only inflates its
 * layout and sets the activity title when it is attached.
 */
package de.dallavex.identityvideo.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import de.dallavex.identityvideo.R;

public class CheckResultFragment extends Fragment {
    public static CheckResultFragment newInstance() {
        return new CheckResultFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_check_result, container, false);
    }

    @Override
    public void onAttach(Context context) {
        // The null check skips setting the title when no host activity is available.
        if (getActivity() != null) {
            getActivity().setTitle(R.string.identityui_check_result_title);
        }
        super.onAttach(context);
    }
}
