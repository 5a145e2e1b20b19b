/*
 * Builds the About screen as a two-line list. It shows the app version and device id, the SMMA
 * version and expiration, the loaded model versions, and rows for the legal text and the EULA.
 * Each row is a map holding its label's string resource id plus the two text columns that
 * SimpleAdapter binds. Taps and long presses find a row by comparing its label text with string
 * resources. Tapping the legal or EULA row swaps in that fragment on the back stack, and a long
 * press offers to copy the about text or to crash the app.
 */
package com.veldenia.settings;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.param.EnrollParams;
import com.veldenia.util.DeviceIdHelper;
import com.veldenia.util.ResourceHelper;
import com.veldenia.vvutils.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AboutFragment extends ListFragment implements AdapterView.OnItemLongClickListener {

    protected EnrollParams _params;
    protected List<Map<String, ?>> _items;
    protected SimpleDateFormat _formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss z");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // _params must exist before setupGui runs, because building the rows reads the SMMA
        // version, the expiration and the recognizer from it.
        _params = new EnrollParams(getActivity());
        setupGui(view);

        return view;
    }

    protected void setupGui(View rootView) {
        int[] ids = new int[]{android.R.id.text1, android.R.id.text2};
        // The entry names of text1 and text2 act as map keys; SimpleAdapter binds names[i] to
        // ids[i], so both arrays must keep the same order.
        String[] names = ResourceHelper.getResourceEntryName(getResources(), ids);
        _items = makeItems(getActivity(), names);
        ListAdapter adapter = new SimpleAdapter(getActivity(),
                _items, R.layout.simple_list_item, names, ids);
        setListAdapter(adapter);

        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.setOnItemLongClickListener(this);
    }

    protected List<Map<String, ?>> makeItems(Context context, String[] names) {
        List<Map<String, ?>> items = new ArrayList<>();
        items.add(makeItem(names, R.string.app_name, getAboutInfo(context)));
        items.add(makeItem(names, R.string.pref_smma_title, getSmmaInfo()));
        // Each model line reads "type: version", and the lines are joined with newlines into one
        // detail text.
        items.add(makeItem(names, R.string.pref_models_title, StringUtils.join(getModelNames(), "\n")));
        items.add(makeItem(names, R.string.pref_legal_title, ""));
        items.add(makeItem(names, R.string.eula_title, ""));
        return items;
    }

    @SuppressWarnings("UseValueOf")
    protected Map makeItem(String[] names, int labelId, String text) {
        Map item = new HashMap();
        // The adapter does not display the "id" entry; getLabel uses it to tell rows apart.
        item.put("id", new Integer(labelId));
        item.put(names[0], getString(labelId));
        item.put(names[1], text);
        return item;
    }

    protected String getLabel(int pos) {
        // Rows are told apart by label text, so two rows with equal labels would trigger the same
        // action.
        return getString((Integer) _items.get(pos).get("id"));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (getLabel(position).equals(getString(R.string.pref_legal_title))) {
            LegalFragment fragment = new LegalFragment();
            addToBackStack(getActivity(), fragment);
        } else
            if (getLabel(position).equals(getString(R.string.eula_title))) {
                EulaFragment fragment = new EulaFragment();
                addToBackStack(getActivity(), fragment);
            }
    }

    public static void addToBackStack(final FragmentActivity activity,
                                      final Fragment fragment) {
        // The fragment replaces whatever fills the activity's content view and is tagged with its
        // simple class name; the back-stack entry lets Back return to the About list.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass()
                        .getSimpleName()).addToBackStack(null).commit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press on every row, so onListItemClick does not also
        // fire for it.
        boolean result = true;

        if (getLabel(position).equals(getString(R.string.app_name))) {
            promptToCopyAboutInfo();
        } else if (getLabel(position).equals(getString(R.string.pref_models_title))) {
            promptToCrashTest();
        }

        return result;
    }

    protected String getSmmaInfo() {
        long millisExpiration = _params.getSmmaExpiration();
        // An expiration of 0 means it never expires; other values are epoch milliseconds, which
        // DateFormat.format accepts as a Number.
        String expString = (millisExpiration == 0) ? getString(R.string.smma_expiration_never) :
                _formatter.format(millisExpiration);
        String result = String.format(
                getString(R.string.smma_version_info),
                _params.getSmmaVersion(),
                expString);
        return result;
    }

    protected String[] getModelNames() {
        MultiEnroller recognizer = _params.makeRecognizer();
        String[] modelTypes = recognizer.getLoadedModelTypes();
        String[] modelVersions = recognizer.getLoadedModelVersions();
        // Types and versions are paired by index, so the versions array needs at least as many
        // entries as the types array.
        String[] modelNames = new String[modelTypes.length];

        for (int i = 0; i < modelTypes.length; i++) {
            modelNames[i] = modelTypes[i] + ": " + modelVersions[i];
        }

        return modelNames;
    }

    protected String getAboutInfo(Context context) {
        String versionName;
        String result;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            final String deviceId = DeviceIdHelper.getDeviceId(getActivity());
            // The arguments follow the placeholders of app_version_info in order: version name,
            // version code, device id.
            result = String.format(
                    getString(R.string.app_version_info),
                    versionName, versionCode, deviceId);
        } catch (PackageManager.NameNotFoundException e) {
            // If package info for the app's own name is missing, the error becomes an unchecked
            // exception rather than text in the list.
            throw new RuntimeException(e);
        }

        return result;
    }

    protected void promptToCopyAboutInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.pref_about_copy_prompt)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                copyAboutInfo();
                            }
                        }).setNegativeButton(android.R.string.no, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected void copyAboutInfo() {
        ClipboardManager clipboard = (ClipboardManager) getActivity().
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The about text is rebuilt here rather than read from the list row, so the copy reflects
        // current values.
        ClipData clip = ClipData.newPlainText(getString(R.string.app_name),
                getAboutInfo(getActivity()));
        clipboard.setPrimaryClip(clip);
    }

    protected void promptToCrashTest() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.crash_test_title)
                .setMessage(R.string.crash_test_msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The exception is thrown inside the dialog's click callback, and nothing
                        // in this class catches it, so it propagates out and brings the app down.
                        throw new RuntimeException("crash test");
                    }
                })
                .show();
    }
}
