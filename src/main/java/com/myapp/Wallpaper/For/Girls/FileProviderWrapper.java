/*
 * Exposes the support library FileProvider unchanged under this package's own class name.
 */
package com.myapp.Wallpaper.For.Girls;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
