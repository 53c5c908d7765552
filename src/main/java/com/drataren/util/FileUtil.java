/*
 * Copies one file's bytes to another through buffered streams and reports success as a boolean
 * instead of throwing.
 */
package com.drataren.util;

import com.drataren.core.extension.LogKt;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil {
  public static final String TAG = "FileUtil";

  public final boolean copyFile(File fromFile, File toFile) {
    Intrinsics.checkParameterIsNotNull(fromFile, "fromFile");
    Intrinsics.checkParameterIsNotNull(toFile, "toFile");
    BufferedInputStream input = null;
    BufferedOutputStream output = null;

    boolean copied;
    try {
      input = new BufferedInputStream(new FileInputStream(fromFile));
      output = new BufferedOutputStream(new FileOutputStream(toFile));
      // Copies in 1024-byte chunks, and the flush after each write pushes every chunk out to
      // toFile.
      byte[] buf = new byte[1024];

      while(true) {
        int read = input.read(buf);
        // read returns -1 only at end of stream, which ends the loop.
        if(read < 0) {
          break;
        }
        output.write(buf, 0, read);
        output.flush();
      }

      copied = true;
    } catch (Exception e) {
      // Any exception, such as a missing source or an unwritable target, is logged and becomes
      // false.
      LogKt.logError(TAG, e.getMessage(), e);
      copied = false;
    } finally {
      // Output is closed before input, and each close has its own catch so that one failure
      // doesn't skip the other.
      if(output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if(input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    return copied;
  }

  public static final FileUtil INSTANCE = new FileUtil();
}
