// Stand-in for the Aliyun player SDK's PrivateService (encryption licence service): it loads and accepts no licence.
package com.aliyun.private_service;

import android.content.Context;

public class PrivateService {
    public static void initService(Context context, String encryptedFilePath) {
    }
}
