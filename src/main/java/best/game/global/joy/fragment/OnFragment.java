/*
 * Shows a page with two text links; tapping one opens a fixed web address through UiUtils.openUri.
 * bindLinks, called from onCreateView, looks up both views and gives them the shared listener.
 */
package best.game.global.joy.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseFragment;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;

public class OnFragment extends BaseFragment {
    TextView privacyLink;
    TextView termsLink;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bk, container, false);
        bindLinks(view);
        return view;
    }

    private void bindLinks(View view) {
        privacyLink =  view.findViewById(R.id.mz);
        termsLink =  view.findViewById(R.id.n2);
        privacyLink.setOnClickListener(linkClickListener);
        termsLink.setOnClickListener(linkClickListener);
    }

    /**
     * A field initializer runs at construction, before onCreateView, so bindLinks gets this
     * listener even though it is declared below.
     */
    private View.OnClickListener linkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                // Dispatches by view id; any other id does nothing, and an exception from openUri
                // is logged.
                if (id == R.id.mz) {
                    UiUtils.openUri(getContext(), "http://www.vendor-site.example/privacypolicy.html".trim());
                } else if (id == R.id.n2) {
                    UiUtils.openUri(getActivity(), "http://www.vendor-site.example/term.html");
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
