/*
 * Runs a recognition session inside a fragment. Each time the fragment resumes with no session, or
 * with one in the Stopped state, it builds a new session from the params stored in its argument
 * bundle. It registers itself, and the overlay view and host activity when they implement the
 * listener interfaces, then sends an init broadcast and starts the session. When the session
 * finishes, the fragment sets a result code and puts the session result into a result intent. For
 * most exit reasons it broadcasts that intent and finishes; for Perms and Error it shows a dialog
 * offering retry, cancel and, for Perms, app settings. Pausing cancels open dialogs and aborts the
 * session unless it is in GetPermissions.
 */
package com.veldenia.smma.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldenia.fragment.FinishableFragment;
import com.veldenia.smma.FaceRecognizerState;
import com.veldenia.smma.MultiRecognizer;
import com.veldenia.smma.VoiceRecognizerState;
import com.veldenia.smma.param.SmmaParams;
import com.veldenia.smma.result.RecognizerSessionResult;
import com.veldenia.smma.session.ExitReason;
import com.veldenia.smma.session.RecognizerSession;
import com.veldenia.smma.session.state.GetPermissions;
import com.veldenia.smma.session.state.Stopped;
import com.veldenia.smma.view.RecognizerFragmentErrorDialog;
import com.veldenia.util.DataCache;
import com.veldenia.video.CameraPreview;
import com.veldenia.vvutils.R;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T is the recognizer type and P its params type. Subclasses supply a layout containing
 * camera_view and overlay views, and build the concrete session in makeRecognitionSession.
 */
public abstract class RecognizerFragment<T extends MultiRecognizer, P extends SmmaParams<T>> extends FinishableFragment
    implements RecognizerSession.RecognitionSessionListener<T, P>,
    RecognizerSession.RecognitionStateListener
{
  /**
   * Keys used to carry the result code and result intent through the saved instance state.
   */
  protected static final String RESULTCODE_FIELD = "resultCode";
  protected static final String RESULTINTENT_FIELD = "resultIntent";
  protected Logger _logger = LoggerFactory.getLogger(getClass());

  protected ViewGroup _overlay;
  protected CameraPreview _cameraView;
  /**
   * Holds either the retry dialog from onRecognitionSessionFinished or the media-unavailable
   * dialog; onPause cancels whichever is showing.
   */
  AlertDialog _errorDialog;
  /**
   * Progress dialog shown during regeneration; it is dismissed when the session reports it has
   * started, or cancelled in onPause.
   */
  ProgressDialog _regenerationDlg;
  protected RecognizerSession _recognitionSession;
  /**
   * View.VISIBLE when the params use mode 2, otherwise View.GONE; it controls the camera preview.
   */
  protected int _faceVisibility;

  /**
   * Stays RESULT_CANCELED until a finished session's exit reason maps to RESULT_OK through
   * makeResultCode.
   */
  protected int _resultCode = FragmentActivity.RESULT_CANCELED;
  protected Intent _resultIntent = new Intent();

  protected abstract int getLayoutId();
  protected abstract RecognizerSession makeRecognitionSession(P recognizerParms);

  /**
   * An empty bundle is attached here so setArguments, setParams and getParams can write to
   * getArguments() without a null check.
   */
  public RecognizerFragment() {
    setArguments(new Bundle());
  }

  public int getResultCode() {
    return _resultCode;
  }

  public Intent getResultIntent() {
    return _resultIntent;
  }

  /**
   * Expects the fragment's arguments to be non-null already, which the constructor above ensures
   * for every subclass.
   */
  protected static <P extends SmmaParams> Fragment setArguments(Fragment fragment, P params) {
    fragment.getArguments().putParcelable(SmmaParams.FIELD_NAME, params);
    return fragment;
  }

  public P getParams() {
    return SmmaParams.fromBundle(getArguments(), getActivity());
  }

  public void setParams(P params) {
    getArguments().putParcelable(SmmaParams.FIELD_NAME, params);
  }

  public RecognizerSession getRecognitionSession() {
    return _recognitionSession;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(getLayoutId(), container, false);
    // Drops any dialog reference left from a previous view, so a later dismiss does not act on a
    // stale dialog.
    _regenerationDlg = null;

    if (savedInstanceState != null) {
      _resultCode = savedInstanceState.getInt(RESULTCODE_FIELD);
      _resultIntent = savedInstanceState.getParcelable(RESULTINTENT_FIELD);
    }

    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putInt(RESULTCODE_FIELD, _resultCode);
    outState.putParcelable(RESULTINTENT_FIELD, _resultIntent);
  }

  @Override
  public void onResume() {
    super.onResume();

    // An existing session that has not reached Stopped is left running. This includes one kept
    // alive in GetPermissions through onPause.
    if ((_recognitionSession == null) ||
        _recognitionSession.getCurrentState()
            instanceof Stopped)
    {
      startRecognitionSession();
    }
  }

  @Override
  public void onPause() {
    _logger.debug("onPause");
    super.onPause();

    if (_errorDialog != null && _errorDialog.isShowing()) {
      _logger.debug("cancelling error dialog");
      _errorDialog.cancel();
    }

    if (_regenerationDlg != null) {
      _regenerationDlg.cancel();
      _regenerationDlg = null;
    }

    _logger.debug("_recognitionSession {}", _recognitionSession);
    _logger.debug("getCurrentState {}", (_recognitionSession != null) ?
        _recognitionSession.getCurrentState() :
        null);

    // A session waiting in GetPermissions survives the pause, and onResume does not restart it
    // unless it has reached Stopped.
    if (_recognitionSession != null &&
        !(_recognitionSession.getCurrentState() instanceof GetPermissions))
    {
      _logger.debug("abortRecognitionSession");
      abortRecognitionSession();
    }
  }

  /**
   * Needs the fragment view to exist, because the camera and overlay views are looked up in it.
   */
  public void startRecognitionSession() {
    final P params = getParams();
    final View view = getView();
    // mode 2 is the face mode
    _faceVisibility = (params.usesMode(2))
        ? View.VISIBLE
        : View.GONE;
    _cameraView = view.findViewById(R.id.camera_view);
    _cameraView.setVisibility(_faceVisibility);
    _overlay = view.findViewById(R.id.overlay);

    // A fresh intent is built on each start, so extras from an earlier attempt, such as "retry",
    // are dropped. Its action is the params' broadcast name.
    _resultIntent = new Intent();
    _resultIntent.setAction(params.getBroadcastName());
    _resultIntent.putExtra(SmmaParams.FIELD_NAME, params);

    // Cleared so that, if makeRecognitionSession throws, onRecognitionSessionFinished sees null
    // and skips updating the result intent.
    _recognitionSession = null;
    try {
      _logger.debug("{}: {}", params.getClass().getSimpleName(), params);
      _recognitionSession = makeRecognitionSession(params);
      _resultIntent.putExtra(RecognizerSessionResult.FIELD_NAME,
          _recognitionSession.getSessionResult());

      _recognitionSession.addListener(this);
      _recognitionSession.addStateListener(this);
      // The overlay and activity receive session or state callbacks only when they implement the
      // matching interface.
      if (_overlay instanceof RecognizerSession.RecognitionSessionListener) {
        _recognitionSession.addListener((RecognizerSession.RecognitionSessionListener) _overlay);
      }
      if (_overlay instanceof RecognizerSession.RecognitionStateListener) {
        _recognitionSession.addStateListener((RecognizerSession.RecognitionStateListener) _overlay);
      }
      if (getActivity() instanceof RecognizerSession.RecognitionSessionListener) {
        _recognitionSession.addListener((RecognizerSession.RecognitionSessionListener) getActivity());
      }
      if (getActivity() instanceof RecognizerSession.RecognitionStateListener) {
        _recognitionSession.addStateListener((RecognizerSession.RecognitionStateListener)getActivity());
      }

      // Sent before start() so receivers get the session before it runs; sendBroadcastSync
      // delivers the broadcast before returning.
      sendInitBroadcast(params);

      _recognitionSession.start();
    } catch (Exception e) {
      _logger.error("{}", e);
      // The exact message "no users enrolled" maps to NoEnrollments, which is finishable and so
      // skips the error dialog. Any other exception maps to Error, which shows the retry dialog.
      if ((e.getMessage() != null) && (e.getMessage().equals("no users enrolled"))) {
        onRecognitionSessionFinished(ExitReason.NoEnrollments, null);
      } else {
        onRecognitionSessionFinished(ExitReason.Error, null);
      }
    }
  }

  /**
   * Requests that the recognition session abort at its earliest convenience.
   */
  public void abortRecognitionSession() {
    if (_recognitionSession != null) {
      _recognitionSession.abort();
    }
  }

  /**
   * Notifies the recognition session of a timeout and releases it from this fragment.
   */
  public void timeoutRecognitionSession() {
    // Unlike abort, this drops the reference, so the next onResume creates a new session.
    if (_recognitionSession != null) {
      _recognitionSession.onTimeout();
      _recognitionSession = null;
    }
  }

  /**
   * Returns the first asset whose last path component starts with "voice-". For example,
   * "models/voice-en.bin" splits into ["models", "voice-en.bin"] and matches. It returns an empty
   * string when no asset matches.
   */
  protected static String getVoiceModelAsset(SmmaParams recognizerParams) {
    for (String asset : recognizerParams.getModelAssets()) {
      if ((asset.split(File.separator))[asset.split(File.separator).length-1]
          .startsWith("voice-"))
      {
        return asset;
      }
    }
    return "";
  }

  @Override
  public void onRecognitionSessionFinished(ExitReason reason, T recognizer) {
    _logger.debug("onRecognitionSessionFinished {} {}", reason, recognizer);

    _resultCode = makeResultCode(reason, recognizer);
    if (_recognitionSession != null) {
      updateResultIntent(_resultIntent, _recognitionSession.getSessionResult());
    }

    // Perms and Error open the dialog; every other reason broadcasts the result and finishes.
    if (isFinishableExitReason(reason)) {
      _logger.debug("finishable exit reason");
      sendBroadcast();
      finish();
    } else {
      _logger.debug("showing error dialog");
      final AlertDialog.Builder builder = new RecognizerFragmentErrorDialog(
          getActivity(),
          getParams(),
          reason)
          .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(final DialogInterface dialogInterface) {
              _logger.debug("onCancel");
              sendBroadcast();
              finish();
            }
          }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
          {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
              _logger.debug("onClick (negative)");
              sendBroadcast();
              finish();
            }
          })
          .setPositiveButton(R.string.dialog_retry, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              _logger.debug("onClick (positive)");
              // The retry broadcast carries this flag. startRecognitionSession then replaces
              // _resultIntent, so the next result no longer has it.
              _resultIntent.putExtra("retry", true);
              sendBroadcast();
              startRecognitionSession();
            }
          });

      // The settings button appears only for permission failures; it opens this app's details
      // page, broadcasts and finishes.
      if (reason == ExitReason.Perms) {
        builder.setNeutralButton(R.string.app_settings, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            openAppSettings();
            sendBroadcast();
            finish();
          }
        });
      }

      _errorDialog = builder.show();
    }
  }

  @Override
  public void finish() {
    super.finish();
    _overlay = null;
    _cameraView = null;
    _recognitionSession = null;
    _resultIntent = new Intent();
  }

  protected void sendInitBroadcast(final SmmaParams recognizerParams) {
    _logger.debug("sending init broadcast");
    Intent intent = new Intent(recognizerParams.getInitBroadcastName());
    // The session travels through DataCache rather than as a parcelable extra.
    DataCache.putIntentExtra(intent, "session", _recognitionSession);
    LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(intent);
  }

  protected void sendBroadcast() {
    _logger.debug("sending broadcast");
    LocalBroadcastManager.getInstance(getContext()).sendBroadcastSync(_resultIntent);
  }

  /**
   * Completed, NoEnrollments and MediaUnavailable all count as finishable here.
   */
  protected boolean isFinishableExitReason(ExitReason reason) {
    return (reason != ExitReason.Perms && reason != ExitReason.Error);
  }

  /**
   * @return -1 if result is ok; 0 otherwise. Should be overridden as necessary.
   */
  public int makeResultCode(ExitReason reason, T recognizer) {
    return (reason == ExitReason.Completed) ? FragmentActivity.RESULT_OK :
        FragmentActivity.RESULT_CANCELED;
  }

  /**
   * Hook for subclasses to add more extras; by default it only puts the session result.
   */
  public void updateResultIntent(Intent resultIntent,
                                 RecognizerSessionResult sessionResult) {
    resultIntent.putExtra(RecognizerSessionResult.FIELD_NAME, sessionResult);
  }

  protected void openAppSettings() {
    final Context context = getContext();
    try {
      final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // The "package:" URI names this app, so the settings screen opens on its details page. If no
      // activity handles the intent, the exception message is shown in an alert.
      intent.setData(Uri.parse("package:" + context.getPackageName()));

      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      new AlertDialog.Builder(context)
          .setTitle(context.getString(R.string.bad_error_title))
          .setMessage(e.getLocalizedMessage())
          .setPositiveButton(android.R.string.ok, null)
          .show();
    }
  }

  @Override
  public void onRecognitionSessionInit(P recognizerParams) { }

  @Override
  public void onRecognitionSessionLoaded(P recognizerParams, T recognizer) { }

  @Override
  public void onRecognitionSessionStarted(P recognizerParams, T recognizer) {
    // A started session ends any regeneration progress shown by onRegeneration.
    if (_regenerationDlg != null) {
      _regenerationDlg.dismiss();
      _regenerationDlg = null;
    }
  }

  @Override
  public void onRecognitionSessionPaused() {

  }

  @Override
  public void onVoiceStateUpdated(VoiceRecognizerState state) { }

  @Override
  public void onFaceStateUpdated(FaceRecognizerState state) { }

  @Override
  public void onFaceUnavailable() {
    showMediaUnavailableDialog(R.string.camera_error);
  }
  @Override
  public void onVoiceUnavailable() {
    showMediaUnavailableDialog(R.string.audio_record_error);
  }

  @Override
  public void onRegeneration() {
    // Posted to the UI thread because dialogs must be created there. The dialog is indeterminate
    // (last argument true) and stays open until the session starts or the fragment pauses.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        _regenerationDlg = new ProgressDialog(getActivity(), R.style.VVDialogStyle);
        _regenerationDlg = ProgressDialog.show(getActivity(),
            getString(R.string.autoregeneration_title),
            getString(R.string.autoregeneration_msg), true);
      }
    });
  }

  protected void showMediaUnavailableDialog(int message) {
    // If an error dialog is already showing, for example after the camera failed and then audio
    // failed, its message is replaced with the combined camera/audio string instead of stacking a
    // second dialog.
    if (_errorDialog != null && _errorDialog.isShowing()) {
      _errorDialog.setMessage(getString(R.string.camera_audio_error));
    } else {
      _errorDialog = new AlertDialog
          .Builder(getActivity(), R.style.VVDialogStyle)
          .setTitle(R.string.bad_error_title)
          .setMessage(message)
          .setCancelable(false)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
              if (_recognitionSession != null) {
                _recognitionSession.abort(ExitReason.MediaUnavailable);
              }
            }
          })
          .create();
      _errorDialog.show();
    }

  }
}
