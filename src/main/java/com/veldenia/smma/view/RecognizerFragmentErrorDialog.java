/*
 * Configures an AlertDialog builder entirely in its constructor: a custom title view (icon and
 * text) plus a body chosen by the ExitReason and by which modes the params use. Timeouts get
 * mode-specific texts, disk space and permission failures get a fixed title with a specific
 * message, and any other reason gets a generic message naming enrollment or authentication. The
 * result is non-cancelable, so back presses and outside touches don't dismiss it.
 */
package com.veldenia.smma.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.veldenia.smma.param.EnrollParams;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.vvutils.R;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides an error dialog which can be shown at the end of an enrollment or authentication session.
 */
public class RecognizerFragmentErrorDialog extends AlertDialog.Builder {

  protected ExitReason _exitReason;
  protected SmmaParams _params;

  public RecognizerFragmentErrorDialog(Context context, SmmaParams params, ExitReason exitReason) {
    // Theme 0 makes AlertDialog.Builder fall back to the default alert dialog theme of the
    // context.
    this(context, 0, params, exitReason);
  }

  public RecognizerFragmentErrorDialog(Context context, int theme, SmmaParams params, ExitReason exitReason) {
    super(context, theme);
    _params = params;
    _exitReason = exitReason;
    // The builder's context carries the dialog theme, so views inflated from it are styled like
    // the dialog.
    final Context ctx = getContext();
    LayoutInflater inflater = LayoutInflater.from(ctx);
    View titleView = inflater.inflate(R.layout.view_enroll_error_title, null);
    ImageView i = (ImageView) titleView.findViewById(R.id.title_icon);
    TextView t = (TextView) titleView.findViewById(R.id.title_text);
    setCustomTitle(titleView);

    setCancelable(false);

    // Only the two timeout branches set the title icon; every other reason keeps whatever the
    // title layout defines.
    if (_exitReason == ExitReason.SilenceTimedOut) {
      // Silence timeout error dialog
      i.setImageResource(R.drawable.error_voice_ic);
      t.setText(R.string.error_voice_title);

      if (_params.usesMode(2)) {
        setMessage(R.string.silence_timeout_facevoice);
      }
      else {
        setMessage(R.string.silence_timeout_voice);
      }

    } else if (_exitReason == ExitReason.TimedOut) {
      // Main timeout error dialog
      View messageView = inflater.inflate(R.layout.view_enroll_error, null);
      TextView message1 = (TextView) messageView.findViewById(android.R.id.text1);
      TextView message2 = (TextView) messageView.findViewById(android.R.id.text2);

      // Checks run mode 3, then 2, then 1, and the first match wins; if none matches, the icon and
      // both message views keep their layout defaults.
      if (_params.usesMode(3)) {
        i.setImageResource(R.drawable.error_facevoice_ic);
        message1.setText(R.string.suggestion_move_facevoice);
        message2.setText(R.string.suggestion_make_sure_face_vis);
      }
      else if (_params.usesMode(2)) {
        i.setImageResource(R.drawable.error_ic);
        message1.setText(R.string.suggestion_move_face);
        message2.setText(R.string.suggestion_make_sure_face_vis);
      }
      else if (_params.usesMode(1)) {
        i.setImageResource(R.drawable.error_voice_ic);
        message1.setText(R.string.suggestion_move_voice);
        message2.setText(R.string.suggestion_clearly_say_voice);
      }

      t.setText(R.string.enrollment_couldnt_be_completed);
      setView(messageView);
    } else if (_exitReason == ExitReason.DiskSpace) {
      t.setText(R.string.bad_error_title);
      setMessage(R.string.disk_space_error);
    } else if (_exitReason == ExitReason.Perms) {
      t.setText(R.string.bad_error_title);
      ArrayList<String> missingPerms = new ArrayList<>();
      // Both modes may add an entry, e.g. modes 2 and 1 give the camera and mic strings joined
      // with a comma and space; with neither, the list joins to an empty string.
      if (_params.usesMode(2)) {
        missingPerms.add(ctx.getString(R.string.perms_camera));
      }
      if (_params.usesMode(1)) {
        missingPerms.add(ctx.getString(R.string.perms_mic));
      }
      String appName;
      try {
        PackageManager pm = ctx.getPackageManager();
        // getApplicationLabel returns a CharSequence, cast here to String; if the package lookup
        // fails, the generic this_app string is used instead.
        appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA));
      } catch (PackageManager.NameNotFoundException e) {
        appName = ctx.getString(R.string.this_app);
      }
      setMessage(String.format(ctx.getString(R.string.perms_error), appName, StringUtils.join(missingPerms, ", ")));
    } else {
      t.setText(R.string.bad_error_title);
      // EnrollParams instances get the enroll label, every other params type the auth label.
      setMessage(String.format(ctx.getString(R.string.misc_error), ctx.getString(_params instanceof EnrollParams ? R.string.enroll_label : R.string.auth_label)));
    }
  }
}
