package com.mirinix.hyprandroidcommon.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * a utility class that writes to a log file with String contents.
 *
 */
public final class HyprConformanceLogger {

    /**
     * @return true to log server <-> client messages in a static file
     */
    public static boolean isConformanceTestingApp()
    {
        // Always false, so isOn() is always false, and startLogging always takes the branch that
        // clears every file.
        return false;
    }

    /**
     * @return true to enable logging for the conformance testing suite
     */

    public static boolean isOn()
    {
        return false || isConformanceTestingApp();
    }



    public static final String FILE_NAME_SERVER_CLIENT = "HyprFidoServerClientLogs.txt";             // contains all server <-> client communication
    public static final String FILE_NAME_CLIENT_ASM = "HyprFidoClientAsmLogs.txt";                   // client to ASM communication
    public static final String FILE_NAME_ASM_AUTHENTICATOR = "HyprFidoAsmAuthenticatorLogs.txt";     // messages between ASM and authenticator



    /**
     * The leading slash does not change the path. new File(parent, child) and the string
     * concatenation below both resolve to Documents/HYPR/ConformanceLogs.
     */
    public static final String HYPR_DIR_NAME = "/HYPR/ConformanceLogs";

    /**
     * Call this when the SDK starts up to reset the logs.
     *
     * @param context any Android Context to use.
     */
    public static void startLogging(Context context)
    {
        // Writing empty content with append false truncates a file. In the conformance branch the
        // client-ASM file is appended to, so its earlier contents are kept.
        if (isConformanceTestingApp()) {
            logToFile(context, FILE_NAME_SERVER_CLIENT, "", false);
            logToFile(context, FILE_NAME_CLIENT_ASM, "", true);
        } else {
            logToFile(context, FILE_NAME_SERVER_CLIENT, "", false);
            logToFile(context, FILE_NAME_CLIENT_ASM, "", false);
        }

        logToFile(context, FILE_NAME_ASM_AUTHENTICATOR, "", false);
    }


    /**
     * Appends by default. Only the four-argument form can overwrite a file.
     */
    public static void logToFile(Context context, String fileName, String content)
    {
        logToFile(context, fileName, content, true);
    }


    /**
     * Use this method when logging data.
     *
     * Files are located in
     *
     * {Documents} + "/HYPR/ConformanceLogs"
     *
     * where Documents is the public external storage Documents directory.
     *
     * @param context     any Android Context to use.
     * @param fileName    the name of the log file to write to
     * @param content     the string contents to write to the file
     * @param appendToEOF true to append to the end of the file, false to overwrite the existing file contents
     */
    public static void logToFile(Context context, String fileName, String content, boolean appendToEOF)
    {
        // Check if external storage is available
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Returns without writing anything when external storage is not mounted. Callers get
            // no signal of this.
            Log.e("HYPR_CM_HyprConformanceLogger", "logToFile isExternalStorageWritable false");
            return;
        }

        // Create directory if it doesn't exist
        String publicDocsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        File appDir = new File(publicDocsDir, HYPR_DIR_NAME);
        // The result is ignored. If the directory cannot be created, createNewFile below throws
        // and the exception is caught.
        appDir.mkdirs();
        String dir = publicDocsDir + HYPR_DIR_NAME;

        // Append to file or overwrite it
        File outFile = new File(dir, fileName);
        try {
            // Ensure that we have a file
            if (!outFile.exists()) {
                // Returns false if the file already exists by then. In that case this call writes
                // nothing.
                boolean fileCreated = outFile.createNewFile();
                if (!fileCreated) {
                    Log.e("HYPR_CM_HyprConformanceLogger", "logToFile file not created");
                    return;
                }
            }

            // Write to file
            OutputStream outputStream = new FileOutputStream(outFile, appendToEOF);
            try {
                // Content is written as UTF-8 with no separator added. Callers must supply their own
                // newlines or prefixes.
                outputStream.write(content.getBytes("UTF-8"));
            } finally {
                outputStream.close();
            }

        }
        catch (Exception e) {
            // Any failure, including missing storage permission, is logged and swallowed, so
            // logging never interrupts the caller.
            Log.e("HYPR_CM_HyprConformanceLogger", "logToFile exception", e);
        }
    }


    // Server – Client operations

        public static final String REG_REQ_PREFIX_SERVER_CLIENT = "RegReq:";
        public static final String REG_RESP_PREFIX_SERVER_CLIENT = "RegResp:";

        public static final String AUTH_REQ_PREFIX_SERVER_CLIENT = "AuthReq:";
        public static final String AUTH_RESP_PREFIX_SERVER_CLIENT = "AuthResp:";

        public static final String DEREG_REQ_PREFIX_SERVER_CLIENT = "DeregReq:";


    // Client – UAF ASM operations
        public static final String REG_REQ_PREFIX_CLIENT_ASM = "AsmRegReq:";
        public static final String REG_RESP_PREFIX_CLIENT_ASM = "AsmRegResp:";

        public static final String AUTH_REQ_PREFIX_CLIENT_ASM = "AsmAuthReq:";
        public static final String AUTH_RESP_PREFIX_CLIENT_ASM = "AsmAuthResp:";

        public static final String GET_INFO_REQ_PREFIX_CLIENT_ASM = "AsmGetInfoReq:";
        public static final String GET_INFO_RESP_PREFIX_CLIENT_ASM = "AsmGetInfoResp:";

        public static final String GET_REGS_REQ_PREFIX_CLIENT_ASM = "AsmGetRegsReq:";
        public static final String GET_REGS_RESP_PREFIX_CLIENT_ASM = "AsmGetRegsResp:";

        public static final String OPEN_SETTINGS_REQ_PREFIX_CLIENT_ASM = "AsmOpenSettingsReq:";
        public static final String OPEN_SETTINGS_RESP_PREFIX_CLIENT_ASM = "AsmOpenSettingsResp:";

    // ASM – Authenticator operations
        public static final String REG_REQ_PREFIX_ASM_AUTHENTICATOR = "AuthnrRegReq:";
        public static final String REG_RESP_PREFIX_ASM_AUTHENTICATOR = "AuthnrRegResp:";

        public static final String AUTH_REQ_PREFIX_ASM_AUTHENTICATOR = "AuthnrSignReq:";
        public static final String AUTH_RESP_PREFIX_ASM_AUTHENTICATOR = "AuthnrSignResp:";

        public static final String DEREG_REQ_PREFIX_ASM_AUTHENTICATOR = "AuthnrDeregReq:";
        public static final String DEREG_RESP_PREFIX_ASM_AUTHENTICATOR = "AuthnrDeregResp:";

        public static final String GET_INFO_REQ_PREFIX_ASM_AUTHENTICATOR = "AuthnrGetInfoReq:";
        public static final String GET_INFO_RESP_PREFIX_ASM_AUTHENTICATOR = "AuthnrGetInfoResp:";

        public static final String OPEN_SETTINGS_REQ_PREFIX_ASM_AUTHENTICATOR = "AuthnrOpenSettingsReq:";
        public static final String OPEN_SETTINGS_RESP_PREFIX_ASM_AUTHENTICATOR = "AuthnrOpenSettingsResp:";

}
