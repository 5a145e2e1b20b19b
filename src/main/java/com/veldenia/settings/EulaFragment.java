/*
 * Shows the EULA with an accept button that turns on once the text has been scrolled to the
 * bottom. Accepting stores a flag in the default shared preferences, notifies an optional listener
 * and pops the back stack. hasAcceptedEula reads the same flag and returns false until it has been
 * set.
 */
package com.veldenia.settings;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.veldenia.vvutils.R;
import com.veldenia.widget.ScrollViewExt;

public class EulaFragment extends Fragment {
    public interface EulaListener {
        void onEulaAccepted(boolean accepted);
    }

    EulaListener listener;

    public void setEulaListener(EulaListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eula, container, false);
        // Without this, onCreateOptionsMenu is not called, and that is where the menu is emptied
        // while the EULA is shown.
        setHasOptionsMenu(true);

        final Button acceptBtn = (Button) rootView.findViewById(R.id.accept_btn);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAcceptEula(true);
            }
        });

        ScrollViewExt eulaScrollView = (ScrollViewExt) rootView.findViewById(R.id.about_app_message_scr);
        eulaScrollView.setScrollViewListener(new ScrollViewExt.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
                // The check runs only while the button is disabled, so once enabled it stays
                // enabled even if the user scrolls back up.
                if (!acceptBtn.isEnabled()) {
                    acceptBtn.setEnabled(isBottomOfScrollView(scrollView));
                }

            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    private boolean isBottomOfScrollView(ScrollViewExt scrollView) {
        // The bottom is reached when the last child's bottom equals the visible height plus the
        // scroll offset, e.g. 2000 - (800 + 1200) = 0; any remaining gap gives false.
        return scrollView != null &&
                scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                        - (scrollView.getHeight() + scrollView.getScrollY()) == 0;
    }

    protected void onAcceptEula(boolean accepted) {
        setAcceptEula(getActivity(), true);
        if (listener != null) {
            listener.onEulaAccepted(true);
        }
        // Popping returns to the previous screen when this fragment was added by a back-stack
        // transaction such as AboutFragment.addToBackStack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public static boolean hasAcceptedEula(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.accepted_eula_key), false);
    }

    public static void setAcceptEula(Context context, boolean accepted) {
        // apply writes to disk asynchronously, but the new value is visible to hasAcceptedEula
        // right away.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(context.getString(R.string.accepted_eula_key), accepted).apply();
    }
}
