/*
 * Tests the action runner path with Robolectric activity controllers. HyprActionActivity reads a
 * HyprApiActionData from its intent and either starts HyprProcessActionActivity or
 * HyprUiActionActivity for result, or fails at once. The child runs the action through HyprSetup's
 * HyprUiAdapter and finishes with a result code and a HyprStatusResult, which the runner relays.
 * Robolectric only records started intents, so each test builds the child from the recorded intent
 * and feeds its result back with receiveResult. setUp resets the shared HyprSetup state before
 * every test.
 */
package com.mirinix.hyprandroidcommon.uiadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixlefen.standin.StandInData;
import com.ixlefen.standin.StandInServer;
import com.mirinix.hyprandroidcommon.R;
import com.mirinix.hyprandroidcommon.fidoclient.client.HyprFidoClientActivity;
import com.mirinix.hyprandroidcommon.fidomodel.data.RelyingPartyType;
import com.mirinix.hyprandroidcommon.ui.activities.HyprBaseActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprActionActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprDeregAaidCleanupActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprLicensePinActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprProcessActionActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.activities.HyprUiActionActivity;
import com.mirinix.hyprandroidcommon.uiadapter.ui.screens.machine.delete.HyprDeleteMachineProgressFragment;
import com.mirinix.hyprandroidcommon.useragent.HyprInit;
import com.mirinix.hyprandroidcommon.useragent.HyprSetup;
import com.mirinix.hyprandroidcommon.useragent.data.constants.HyprApiAction;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.ActivityResultData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprAddAppData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprApiActionData;
import com.mirinix.hyprandroidcommon.useragent.data.datastruct.HyprRpAppType;
import com.mirinix.hyprandroidcommon.useragent.data.error.HyprStatusResult;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafFidoData;
import com.mirinix.hyprandroidcommon.useragent.data.fido.HyprUafOperationData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The action runner: HyprActionActivity hands an action to the process or UI action activity, whose
 * resumes drive the HyprUiAdapter state machine, and relays the outcome to its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HyprActionRunnerTest {

    @Before
    public void setUp() {
        HyprInit.getInstance();
        HyprSetup.setIsForeground(true);
        // what the app does at start: the data model is loaded from the settings
        HyprSetup.setup(RuntimeEnvironment.getApplication(), new HyprUafFidoData());
        HyprSetup.getDataModel().setHyprApiActionData(new HyprApiActionData());
        HyprSetup.getHyprUiAdapter().setActivityResultData(new ActivityResultData());
    }

    private static Intent withAction(Class<?> activity, HyprApiAction action) {
        // Tests that need other action data add a second INTENT_KEY_ACTION_DATA extra to this
        // intent. It replaces the first, because intent extras are keyed by name.
        return new Intent().setClassName("com.ixlefen.idcmforcdn", activity.getName())
                .putExtra("INTENT_KEY_ACTION_DATA", new HyprApiActionData(action));
    }

    private static HyprStatusResult statusOf(HyprBaseActivity activity) {
        return (HyprStatusResult) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_HYPR_STATUS_RESULT");
    }

    @Test
    public void resetAppRunsThroughTheUiActionActivityAndReportsSuccess() {
        // the dev options' Reset button sends this action with request code 11110
        ActivityController<HyprActionActivity> runner = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.ResetApp)).setup();
        ShadowActivity.IntentForResult child = shadowOf(runner.get()).getNextStartedActivityForResult();
        // ResetApp is handled by the UI action activity, which the runner starts with request code
        // 14010.
        assertEquals(HyprUiActionActivity.class.getName(), child.intent.getComponent().getClassName());
        assertEquals(14010, child.requestCode);

        HyprUiActionActivity ui = Robolectric.buildActivity(HyprUiActionActivity.class, child.intent).setup().get();
        // setup() runs the lifecycle through resume. Idling the looper then lets the adapter show
        // its fragment and finish the child.
        shadowOf(Looper.getMainLooper()).idle();
        // ResetApp shows HyprDeleteMachineProgressFragment, and the child finishes at once with
        // 10011.
        assertTrue(ui.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity)
                instanceof HyprDeleteMachineProgressFragment);
        assertTrue(ui.isFinishing());
        assertEquals(10011, shadowOf(ui).getResultCode());

        // the child's outcome goes back to the caller
        shadowOf(runner.get()).receiveResult(child.intent, 10011, shadowOf(ui).getResultIntent());
        assertTrue(runner.get().isFinishing());
        assertEquals(10011, shadowOf(runner.get()).getResultCode());
        // The runner finishes with the child's code, and the status it returns reports success.
        assertTrue(statusOf(runner.get()).isSuccess());
    }

    @Test
    public void processActionsAndUiActionsGoToTheirOwnActivity() {
        // Register goes to the process activity and UnlockWorkstation to the UI activity. Only the
        // started class is checked; neither child is run.
        HyprActionActivity register = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.Register)).setup().get();
        assertEquals(HyprProcessActionActivity.class.getName(),
                shadowOf(register).getNextStartedActivityForResult().intent.getComponent().getClassName());

        HyprActionActivity unlock = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.UnlockWorkstation)).setup().get();
        assertEquals(HyprUiActionActivity.class.getName(),
                shadowOf(unlock).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void actionDataFromTheCallerReachesTheAction() {
        // AddWorkstation with its entry type opens the PIN screen instead of failing with 1150
        HyprApiActionData addWorkstation = new HyprApiActionData(HyprApiAction.AddWorkstation);
        addWorkstation.setOobEntryType(HyprApiActionData.OobEntryType.Pin);
        // The second extra replaces the None action that withAction put in, so the runner sees
        // AddWorkstation with the PIN entry type.
        HyprActionActivity runner = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.None).putExtra("INTENT_KEY_ACTION_DATA", addWorkstation)).setup().get();
        HyprUiActionActivity ui = Robolectric.buildActivity(HyprUiActionActivity.class,
                shadowOf(runner).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pin = shadowOf(ui).getNextStartedActivityForResult();
        // The UI activity starts HyprLicensePinActivity with request code 15220 and stays open
        // waiting for it, instead of finishing with 1150.
        assertEquals(HyprLicensePinActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(15220, pin.requestCode);
        assertFalse(ui.isFinishing());

        // AddAppProfile with its data adds the profile instead of failing with 1305
        HyprApiActionData addAppProfile = new HyprApiActionData(HyprApiAction.AddAppProfile);
        // The add-app data names the profile Branch. The data model must hold that profile once
        // the process activity has returned.
        addAppProfile.setAddAppData(new HyprAddAppData(HyprRpAppType.RelayFido, "Branch", "http://localhost:8089/", "branch-rp"));
        runner = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.None).putExtra("INTENT_KEY_ACTION_DATA", addAppProfile)).setup().get();
        HyprProcessActionActivity process = Robolectric.buildActivity(HyprProcessActionActivity.class,
                shadowOf(runner).getNextStartedActivityForResult().intent).setup().get();
        // The result code is already 10011 when setup() returns, so no looper idling is needed
        // here.
        assertEquals(10011, shadowOf(process).getResultCode());
        assertTrue(HyprSetup.getDataModel().getAppProfiles().isAppProfileExists("Branch"));
    }

    @Test
    public void actionsWithoutAnImplementationFailWith1301() {
        HyprActionActivity runner = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.AddBrowser)).setup().get();
        assertNull(shadowOf(runner).getNextStartedActivityForResult());
        assertTrue(runner.isFinishing());
        assertEquals(10012, shadowOf(runner).getResultCode());
        assertEquals(1301, statusOf(runner).getErrorCode());
    }

    @Test
    public void childFailureIsRelayedAsFailure() {
        ActivityController<HyprActionActivity> runner = Robolectric.buildActivity(HyprActionActivity.class,
                withAction(HyprActionActivity.class, HyprApiAction.DeleteWorkstation)).setup();
        ShadowActivity.IntentForResult child = shadowOf(runner.get()).getNextStartedActivityForResult();
        // A failure status with error 1161 comes back as the child's result with 10012. The runner
        // must pass on both the result code and the error code.
        HyprStatusResult failed = new HyprStatusResult(HyprStatusResult.StatusType.HYPR_UI_ADAPTER, 1161, "no such device",
                4010, "failed", HyprStatusResult.ResolveAction.CONTACT_SUPPORT);
        shadowOf(runner.get()).receiveResult(child.intent, 10012, new Intent().putExtra("INTENT_KEY_HYPR_STATUS_RESULT", failed));
        assertEquals(10012, shadowOf(runner.get()).getResultCode());
        assertEquals(1161, statusOf(runner.get()).getErrorCode());
    }

    @Test
    public void screenActionNamesReachTheirScreens() {
        // DeleteWorkstation is what HyprActionActivity sends; the adapter shows the delete screen
        HyprUiActionActivity ui = Robolectric.buildActivity(HyprUiActionActivity.class,
                withAction(HyprUiActionActivity.class, HyprApiAction.DeleteWorkstation)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ui.getSupportFragmentManager().findFragmentById(R.id.fragment_login_activity)
                instanceof HyprDeleteMachineProgressFragment);
        // the delete screen's own check: this user has no workstation to delete
        assertEquals(1158, statusOf(ui).getErrorCode());
    }

    @Test
    public void deletingAnotherAppProfileWithoutUsersDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HyprSetup.getDataModel().setIsAppProfilesEnabled(app, true);
        // With app profiles enabled, Empty is created and its User Profile 1 deleted, leaving it
        // with no users. Main gets a user, so Empty is not the only profile.
        HyprSetup.getDataModel().getAppProfiles().addAppProfile(app, "Empty", HyprRpAppType.WorkstationOnly)
                .deleteUserProfile(app, "User Profile 1");
        HyprSetup.getDataModel().getAppProfiles().addAppProfile(app, "Main", HyprRpAppType.WorkstationOnly)
                .addUserProfile(app, "alice");
        HyprApiActionData delete = new HyprApiActionData(HyprApiAction.DeleteAppProfile);
        // Deleting Empty must succeed with 10011 and remove it from the data model.
        delete.setAppProfileName("Empty");
        HyprUiActionActivity ui = Robolectric.buildActivity(HyprUiActionActivity.class,
                withAction(HyprUiActionActivity.class, HyprApiAction.None).putExtra("INTENT_KEY_ACTION_DATA", delete)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10011, shadowOf(ui).getResultCode());
        assertFalse(HyprSetup.getDataModel().getAppProfiles().isAppProfileExists("Empty"));
    }

    @Test
    public void failedSetupWithKeysOnlyOnTheDeviceStartsTheAaidCleanup() {
        ActivityController<HyprUiActionActivity> controller = Robolectric.buildActivity(HyprUiActionActivity.class,
                withAction(HyprUiActionActivity.class, HyprApiAction.AddLicenseRemoteDevice)).create();
        ActivityResultData failed = new ActivityResultData();
        failed.setHyprStatusResult(new HyprStatusResult(HyprStatusResult.StatusType.HYPR_USER_AGENT, 1000, "setup failed",
                4010, "failed", HyprStatusResult.ResolveAction.CONTACT_SUPPORT));
        // The FidoDb cleanup state marks the failed setup as leaving keys only on the device. On
        // resume, the UI activity then starts HyprDeregAaidCleanupActivity with request code 16010
        // instead of finishing.
        failed.setErrorCleanupState(ActivityResultData.ErrorCleanupState.FidoDb);
        HyprSetup.getHyprUiAdapter().setActivityResultData(failed);
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);

        ShadowActivity.IntentForResult cleanup = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(HyprDeregAaidCleanupActivity.class.getName(), cleanup.intent.getComponent().getClassName());
        assertEquals(16010, cleanup.requestCode);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aaidCleanUpSendsAFailedCompletionForEachAaidThenSucceeds() throws Exception {
        // Sets the FIDO client class in the fido data before the cleanup activity is built, since
        // that activity sends its requests to the FIDO client.
        HyprSetup.getDataModel().getUafFidoData().setFidoClientClass(HyprFidoClientActivity.class);
        HyprUafOperationData operationData = new HyprUafOperationData();
        operationData.setDeregAaids(Arrays.asList("0045#0003", "0045#0011"));
        Intent start = new Intent().setClassName("com.ixlefen.idcmforcdn", HyprDeregAaidCleanupActivity.class.getName())
                .putExtra("INTENT_KEY_OP_DATA", operationData);
        ActivityController<HyprDeregAaidCleanupActivity> controller = Robolectric.buildActivity(HyprDeregAaidCleanupActivity.class, start).setup();

        // The AAIDs are handled one at a time in list order. Each round expects one
        // UAF_OPERATION_COMPLETION_STATUS request with code 11070, whose status JSON carries
        // statusCode 1108 and that AAID. The round answers it with 10011, then pauses and resumes
        // the activity so it moves on to the next AAID.
        for (String aaid : new String[]{"0045#0003", "0045#0011"}) {
            ShadowActivity.IntentForResult toClient = shadowOf(controller.get()).getNextStartedActivityForResult();
            assertEquals(11070, toClient.requestCode);
            assertEquals("UAF_OPERATION_COMPLETION_STATUS", toClient.intent.getStringExtra("UAFIntentType"));
            JSONObject status = new JSONObject(toClient.intent.getStringExtra("INTENT_KEY_COMP_STATUS_MESSAGE"));
            assertEquals(1108, status.getInt("statusCode"));
            assertEquals(aaid, status.getString("aaid"));
            assertFalse(controller.get().isFinishing());
            shadowOf(controller.get()).receiveResult(toClient.intent, 10011, new Intent());
            controller.pause().resume().topActivityResumed(true);
        }

        // After the second answer and resume, no AAID is left and the activity finishes with
        // 10011.
        assertTrue(controller.get().isFinishing());
        assertEquals(10011, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void registerActionSendsTheUsersRequestAndRelaysTheServersRefusal() throws Exception {
        // Port 0 picks a free port. The server is stopped in finally, so a failed assertion does
        // not leave it running.
        StandInServer server = new StandInServer(StandInData.load()).start(0);
        try {
            HyprUafFidoData fidoData = HyprSetup.getDataModel().getUafFidoData();
            fidoData.setSslOn(RuntimeEnvironment.getApplication(), false);
            fidoData.setBaseDomainUrl(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.port());
            // SSL off, the local base URL and the RelayFido type together send the Register action
            // to this server over plain HTTP.
            fidoData.setRelyingPartyType(RuntimeEnvironment.getApplication(), RelyingPartyType.RelayFido);

            HyprProcessActionActivity process = Robolectric.buildActivity(HyprProcessActionActivity.class,
                    withAction(HyprProcessActionActivity.class, HyprApiAction.Register)).setup().get();
            // Polls up to 100 times, 50 ms apart, giving about 5 seconds. Each round sleeps for
            // the network reply, then idles the looper so the callback can finish the activity.
            for (int i = 0; i < 100 && !process.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // no workstation was paired, so the relying party has no session for this device
            assertTrue(process.isFinishing());
            assertEquals(10012, shadowOf(process).getResultCode());
            // The server's refusal comes back as 10012 with error 1002, and its "unknown session"
            // message is kept in the extra info.
            assertEquals(1002, statusOf(process).getErrorCode());
            assertTrue(statusOf(process).getExtraInfo().contains("unknown session"));
        } finally {
            server.stop();
        }
    }
}
