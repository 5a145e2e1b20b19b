/*
 * Fragment that lists the AAID match lists held by the host activity's client data model and
 * passes the user's choice back to that activity. onViewCreated fetches the lists and attaches an
 * AuthRecyclerAdapter with this fragment as its ChooseAaidView. A tapped row reaches onAaidPicked,
 * which sends the entry's JSON as a string to HyprChooseAaidActivity. An exception there is logged
 * and turned into onFail, which also reports to the activity.
 */
package com.mirinix.hyprandroidcommon.fidoclient.ui.chooseaaid;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprBaseClientActivity;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprChooseAaidActivity;
import com.mirinix.hyprandroidcommon.fidoclient.model.AaidMatchList;
import com.mirinix.hyprandroidcommon.ui.screens.HyprBaseFragment;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.BaseFragmentData;

import java.util.List;

public class ChooseAaidFragment
    extends HyprBaseFragment
    implements ChooseAaidView {
    // Counters driving the opaque branch checks; some parities trigger deliberate runtime faults.
    private static int flowState;
    private static int flowSeed = 1;
    /**
     * Uses the runtime class name, so a subclass logs under its own simple name. It is used only
     * by onAaidPicked's error log.
     */
    private final String logTag = new StringBuilder("ACME_CM_").append(getClass().getSimpleName()).toString();

    public static ChooseAaidFragment newInstance(BaseFragmentData data) {
        Bundle arguments = new Bundle();
        // The data is stored as a Serializable under "FragmentDataState", so any reader must use
        // the same key.
        arguments.putSerializable("FragmentDataState", data);
        ChooseAaidFragment fragment = new ChooseAaidFragment();
        fragment.setArguments(arguments);
        int n = flowSeed + 7;
        flowState = n % 128;
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int n = flowSeed + 5;
        flowState = n % 128;
        super.onViewCreated(view, savedInstanceState);
        // Saved state is restored before the lists are fetched and the adapter is built.
        restoreBundle(savedInstanceState);
        // Without a host activity no adapter is set, so the RecyclerView stays empty.
        if (getHostActivity() != null) {
            List<AaidMatchList> aaidMatchLists = getAaidMatchLists();
            RecyclerView recyclerView = (RecyclerView) view.findViewById(
                R.id.recycler_view_choose_aaid);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(
                    getHostActivity()));
                // Passing this fragment routes row taps back to onAaidPicked below.
                recyclerView.setAdapter(
                    new AuthRecyclerAdapter(this, aaidMatchLists));
                int n3 = flowState + 121;
                flowSeed = n3 % 128;
            }
        }
    }

    @Override
    public String getTagName() {
        int n = flowSeed + 105;
        flowState = n % 128;
        // Returns the fully qualified runtime class name rather than a fixed string.
        String className = getClass().getName();
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return className;
    }

    @Override
    protected int getFragmentLayout() {
        int n = flowState + 101;
        flowSeed = n % 128;
        // Layout resource that this fragment supplies through its base class's getFragmentLayout.
        int layout = R.layout.hypr_common_fragment_fidoclient_choose_aaid;
        if (n % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        int n2 = flowSeed + 117;
        flowState = n2 % 128;
        if (n2 % 2 != 0) {
            ((ChooseAaidFragment) null).baseHashCode();
        }
        return layout;
    }

    /**
     * ChooseAaidView implementation
     */
    @Override
    public void onAaidPicked(AaidMatchList choice) {
        try {
            // Both a null choice (a tap before binding) and a host that is not a
            // HyprChooseAaidActivity throw inside this try. Each ends in the catch below and so in
            // onFail.
            if (getHostActivity() != null) {
                int n = flowSeed + 81;
                flowState = n % 128;
                ((HyprChooseAaidActivity) getHostActivity()).onAaidPicked(
                    choice.getJsonObject().toString());
                if (n % 2 != 0) {
                    ((ChooseAaidFragment) null).baseHashCode();
                }
            }
        } catch (Exception e) {
            // Logs the cause with the tag, then tells the host that picking failed.
            Log.e(logTag, "onAaidPicked", e);
            onFail();
            return;
        }
        int n2 = flowState + 29;
        flowSeed = n2 % 128;
    }

    @Override
    public void onFail() {
        int n = flowState + 65;
        flowSeed = n % 128;
        // This cast is outside any try block. A host of another type makes the exception leave
        // onFail, including when onFail is called from the catch above.
        if (getHostActivity() != null) {
            ((HyprChooseAaidActivity) getHostActivity()).onFail();
            int n3 = flowState + 37;
            flowSeed = n3 % 128;
        }
        int n4 = flowSeed + 61;
        flowState = n4 % 128;
    }

    public List<AaidMatchList> getAaidMatchLists() {
        int n = flowState + 69;
        flowSeed = n % 128;
        if (getHostActivity() != null) {
            int n2 = flowSeed + 85;
            flowState = n2 % 128;
            // Casts to HyprBaseClientActivity, not HyprChooseAaidActivity, and returns every
            // available match list in the client data model.
            return ((HyprBaseClientActivity) getHostActivity())
                .getClientDataModel().getAaidMatchListsAllAvailable();
        }
        int n3 = flowState + 119;
        flowSeed = n3 % 128;
        if (n3 % 2 == 0) {
            ((ChooseAaidFragment) null).baseHashCode();
        }
        // Null is returned only when there is no host activity. onViewCreated checks for a host
        // first, so it never receives this null.
        return null;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
