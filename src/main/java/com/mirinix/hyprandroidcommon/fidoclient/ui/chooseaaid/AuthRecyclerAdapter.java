/*
 * Shows a list of AAID match lists in a RecyclerView, one row per entry, and reports a tapped row
 * to a ChooseAaidView. onCreateViewHolder goes through inflateViewHolder, which inflates a row
 * layout and wraps it in an AuthViewHolder; the holder's constructor installs the click listener.
 * onBindViewHolder stores the entry in the holder and then fills the row's icon, title and AAID
 * text. The static counters are shared by every instance of their class, and the nested holder has
 * its own separate set.
 */
package com.mirinix.hyprandroidcommon.fidoclient.ui.chooseaaid;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.model.AaidMatchList;
import com.mirinix.hyprandroidcommon.fidomodel.data.AuthenticatorInfo;
import com.mirinix.hyprandroidcommon.utils.HyprImageUtils;

import java.util.List;

public final class AuthRecyclerAdapter extends RecyclerView.Adapter {
    // Counters driving the opaque branch checks; some parities trigger deliberate runtime faults.
    private static int flowSeed = 1;
    private static int flowState;
    private final String logTag = new StringBuilder("ACME_CM_").append(getClass().getSimpleName()).toString();
    /**
     * Receives the picked entry. The same reference is handed to every holder that
     * inflateViewHolder creates.
     */
    private final ChooseAaidView chooseView;
    /**
     * Kept by reference, not copied. getItemCount and binding both read this list directly.
     */
    private final List<AaidMatchList> aaidMatchLists;

    public AuthRecyclerAdapter(
        ChooseAaidView chooseView, List<AaidMatchList> aaidMatchLists) {
        this.chooseView = chooseView;
        this.aaidMatchLists = aaidMatchLists;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int n = flowState + 61;
        flowSeed = n % 128;
        boolean even = n % 2 == 0;
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // inflateViewHolder.
        onBindViewHolder((AuthViewHolder) holder, position);
        if (even) {
            ((AuthRecyclerAdapter) null).baseHashCode();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int n = flowSeed + 89;
        flowState = n % 128;
        boolean odd = n % 2 != 0;
        AuthViewHolder authViewHolder = inflateViewHolder(parent, viewType);
        if (odd) {
            int trap = 92 / 0;
        }
        int n2 = flowState + 91;
        flowSeed = n2 % 128;
        if (n2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return authViewHolder;
    }

    public final AuthViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The row root must be a LinearLayout for this cast to succeed. attachToRoot is false
        // because RecyclerView attaches rows itself; parent is passed only so the row gets layout
        // params.
        LinearLayout itemLayout = (LinearLayout)
            LayoutInflater.from(parent.getContext())
                .inflate(
                    R.layout.hypr_common_view_fidoclient_auth_list,
                    parent, false);
        AuthViewHolder authViewHolder = new AuthViewHolder(chooseView, itemLayout);
        int n = flowSeed + 15;
        flowState = n % 128;
        if (n % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return authViewHolder;
    }

    public final void onBindViewHolder(
        AuthViewHolder holder, int position) {
        // position must be in 0..size-1. RecyclerView derives that range from getItemCount.
        AaidMatchList entry = aaidMatchLists.get(position);
        // The entry is stored before any branch runs, so a tap reports the bound entry even when
        // nothing below sets any text.
        holder.setMatchList(entry);
        // With exactly one authenticator, the row shows that authenticator's icon, title and AAID.
        if (entry.getAaidAuthInfos().size() == 1) {
            int n2 = flowState + 55;
            flowSeed = n2 % 128;
            holder.setIcon(((AuthenticatorInfo) entry.getAaidAuthInfos().get(0)).getIcon());
            holder.setTitle(((AuthenticatorInfo) entry.getAaidAuthInfos().get(0)).getTitle());
            String string = ((AuthenticatorInfo) entry.getAaidAuthInfos().get(0)).getAaid();
            holder.setAaid(string);
            return;
        }
        // With several authenticators, no icon is set. With zero, none of the setters run. In both
        // cases a recycled row keeps what it showed before in the views that are not set.
        if (entry.getAaidAuthInfos().size() > 1) {
            StringBuilder titleStringBuilder = new StringBuilder();
            StringBuilder aaidStringBuilder = new StringBuilder();
            for (int index = 0; index < entry.getAaidAuthInfos().size(); index++) {
                int n4 = flowState + 101;
                flowSeed = n4 % 128;
                if (n4 % 2 == 0) {
                    int trap = 8 / 0;
                }
                // Joins titles and AAIDs in list order. For example, titles "A", "B", "C" become
                // "A & B & C", and the AAIDs are joined the same way.
                if (index == 0) {
                    titleStringBuilder = new StringBuilder(
                        ((AuthenticatorInfo) entry.getAaidAuthInfos().get(index)).getTitle());
                    aaidStringBuilder = new StringBuilder(
                        ((AuthenticatorInfo) entry.getAaidAuthInfos().get(index)).getAaid());
                } else {
                    titleStringBuilder.append(" & ");
                    titleStringBuilder.append(
                        ((AuthenticatorInfo) entry.getAaidAuthInfos().get(index)).getTitle());
                    aaidStringBuilder.append(" & ");
                    aaidStringBuilder.append(((AuthenticatorInfo) entry.getAaidAuthInfos().get(index)).getAaid());
                }
            }
            holder.setTitle(titleStringBuilder.toString());
            holder.setAaid(aaidStringBuilder.toString());
        }
    }

    @Override
    public final int getItemCount() {
        int n = flowState + 31;
        flowSeed = n % 128;
        // The row count equals the number of match lists, so an empty list shows no rows.
        int size = aaidMatchLists.size();
        int n2 = flowSeed + 13;
        flowState = n2 % 128;
        if (n2 % 2 != 0) {
            int trap = 59 / 0;
        }
        return size;
    }

    /**
     * Holds one row: its inflated layout, the view to notify on tap, and the match list most
     * recently bound to it.
     */
    static class AuthViewHolder
        extends RecyclerView.ViewHolder {
        private static int flowSeed = 1;
        private static int flowState;
        // Counters used by the click listener's branch checks.
        private static int clickFlowSeed = 1;
        private static int clickFlowState;
        /**
         * Stays null until setMatchList is called. After that it changes whenever the holder is
         * rebound to another position.
         */
        private AaidMatchList aaidMatchList;
        private final LinearLayout itemLayout;
        private final ChooseAaidView chooseView;

        /**
         * Static accessor that the anonymous click listener uses to read the holder's current
         * match list.
         */
        static AaidMatchList matchListOf(AuthViewHolder holder) {
            int n = flowSeed + 117;
            flowState = n % 128;
            boolean odd = n % 2 != 0;
            AaidMatchList list = holder.aaidMatchList;
            if (odd) {
                int trap = 31 / 0;
            }
            int n2 = flowSeed + 1;
            flowState = n2 % 128;
            if (n2 % 2 != 0) {
                ((AuthViewHolder) null).baseHashCode();
            }
            return list;
        }

        /**
         * Static accessor that the click listener uses to reach the view that receives picks.
         */
        static ChooseAaidView chooseViewOf(AuthViewHolder holder) {
            int n = flowState + 99;
            flowSeed = n % 128;
            boolean even = n % 2 == 0;
            ChooseAaidView view = holder.chooseView;
            if (even) {
                int trap = 5 / 0;
            }
            return view;
        }

        AuthViewHolder(
            ChooseAaidView chooseView, LinearLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
            this.chooseView = chooseView;
            final AuthViewHolder holder = this;
            // The listener is set once per holder. It reads the match list at click time, so after
            // recycling it reports the entry currently bound rather than the first one.
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int n = clickFlowSeed + 73;
                    clickFlowState = n % 128;
                    chooseViewOf(holder).onAaidPicked(matchListOf(holder));
                    if (n % 2 != 0) {
                        int trap = 49 / 0;
                    }
                    int n2 = clickFlowState + 11;
                    clickFlowSeed = n2 % 128;
                }
            });
        }

        public final void setIcon(String icon) {
            int n = flowSeed + 33;
            flowState = n % 128;
            // The icon string is turned into a Bitmap by HyprImageUtils before the view lookup.
            // The conversion runs even when the layout lacks the image view.
            Bitmap bitmap = HyprImageUtils.convertStringToBitmap(icon);
            ImageView imageView = (ImageView) itemLayout.findViewById(
                R.id.image_auth_png);
            // If the layout has no view with this id, the icon is silently not shown.
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                int n2 = flowState + 109;
                flowSeed = n2 % 128;
            }
        }

        public final void setTitle(String title) {
            int n = flowSeed + 21;
            flowState = n % 128;
            TextView textView = (TextView) itemLayout.findViewById(
                R.id.text_auth_name);
            if (n % 2 != 0) {
                int trap = 42 / 0;
            }
            // If the layout has no title view, the call does nothing.
            if (textView == null) {
                return;
            }
            textView.setText(title);
            int n2 = flowSeed + 23;
            flowState = n2 % 128;
        }

        public final void setAaid(String aaid) {
            int n = flowState + 83;
            flowSeed = n % 128;
            TextView textView = (TextView) itemLayout.findViewById(
                R.id.text_auth_aaid);
            // If the layout has no AAID view, the text is dropped.
            if (textView != null) {
                int n2 = flowSeed + 113;
                flowState = n2 % 128;
                textView.setText(aaid);
                if (n2 % 2 != 0) {
                    int trap = 37 / 0;
                }
            }
        }

        public final void setMatchList(AaidMatchList matchList) {
            int n = flowState + 97;
            flowSeed = n % 128;
            aaidMatchList = matchList;
            if (n % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }

        private int baseHashCode() {
            return super.hashCode();
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
