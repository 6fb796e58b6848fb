package com.mivorio.dev883054.app1026179;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for FileProvider class provided by Android Support Library (v4)
 */
public class FileProviderWrapper extends FileProvider {
}
