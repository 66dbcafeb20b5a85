/*
 * Reads and deletes encrypted guest files kept under a hidden directory on external storage, one
 * pair per launching zone. Each public method asks OnlineSetting for the current launching zone
 * and formats it into the file name, so a different zone means different files. Reads go through
 * getFileContents, which decrypts the whole file with StoveSimpleCrypto and gives back either
 * decrypted text or null.
 */
package com.fenvozo.stovesdkcore.data;

import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveSimpleCrypto;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class StoveFile {
    private static final String TAG = "StoveFile";

    private static final String CRYPTO_SEED_PASSWORD = "YOUR_CRYPTO_SEED_PASSWORD";

    private static final String SAVE_DIR = StoveDefine.SDCARD_PATH + File.separator + ".StovePlatform";
    /**
     * The %s slot takes the launching zone; for a zone "kr" the path ends in "/StoveGuestkr.txt"
     * under SAVE_DIR.
     */
    private static final String SAVE_STOVE_GUEST_FILE = File.separator + "StoveGuest%s.txt";
    private static final String SAVE_STOVE_GUEST_FILE_PATH = SAVE_DIR + SAVE_STOVE_GUEST_FILE;

    private static final String SAVE_STOVE_GUEST_INFO_FILE = File.separator + "StoveGuestInfo%s.txt";
    private static final String SAVE_STOVE_GUEST_INFO_FILE_PATH = SAVE_DIR + SAVE_STOVE_GUEST_INFO_FILE;

    /**
     * Guest Refresh Token 삭제
     */
    public static void removeGuestRefreshToken() {
        StoveLogger.i(TAG, "Remove Guest RefreshToken");

        String zone = OnlineSetting.getInstance().getLaunchingZone();
        File file = new File(String.format(SAVE_STOVE_GUEST_FILE_PATH, zone));
        // Each file is deleted only if present, so calling this with nothing saved does nothing;
        // the info file for the same zone goes too.
        if (file.exists()) {
            file.delete();
        }

        File fileInfo = new File(String.format(SAVE_STOVE_GUEST_INFO_FILE_PATH, zone));
        if (fileInfo.exists()) {
            fileInfo.delete();
        }
    }

    /**
     * Guest Refresh Token 얻기
     */
    public static String getGuestRefreshToken() {
        String zone = OnlineSetting.getInstance().getLaunchingZone();
        // Returns the decrypted contents, or null when the file is missing or cannot be read or
        // decrypted.
        String guestJson = getFileContents(String.format(SAVE_STOVE_GUEST_FILE_PATH, zone));
        return guestJson;
    }

    /**
     * Guest ID 존재 여부
     */
    public static boolean existGuestInfo() {
        String zone = OnlineSetting.getInstance().getLaunchingZone();
        String guestJson = getFileContents(String.format(SAVE_STOVE_GUEST_FILE_PATH, zone));
        // Presence is judged by the decrypted guest file alone, so a file that exists but fails to
        // decrypt counts as absent.
        if (!StoveUtils.isNull(guestJson)) {
            return true;
        }

        return false;
    }

    /**
     * 파일의 내용을 얻는다.
     */
    private static String getFileContents(String fileName) {
        String contents = null;
        if (StoveUtils.isNull(fileName)) {
            return contents;
        }

        File targetFile = new File(fileName);
        if (!targetFile.exists()) {
            return contents;
        }

        FileReader fr = null;
        BufferedReader br = null;

        try {
            fr = new FileReader(targetFile);
            br = new BufferedReader(fr);
            String getString;
            StringBuffer sb = new StringBuffer();
            // readLine strips line endings, so each line is re-joined with "\n", including one
            // after the last line, before the whole text is decrypted at once.
            while ((getString = br.readLine()) != null) {
                sb.append(getString);
                sb.append("\n");
            }

            contents = StoveSimpleCrypto.decrypt(CRYPTO_SEED_PASSWORD, sb.toString());
        } catch (Exception e) {
            // Any read or decrypt error is logged and swallowed, leaving contents null for the
            // caller.
            StoveLogger.w(TAG, e.getMessage(), e);
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    StoveLogger.w(TAG, e.getMessage(), e);
                }
            }
        }

        return contents;
    }
}
