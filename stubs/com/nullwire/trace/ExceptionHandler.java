/*
 * Stand-in for the crash-report library com.nullwire.trace, which no registry serves. It keeps the
 * one call the activities make: register installs a default uncaught-exception handler that writes
 * the stack trace to a file in the app's files folder, then hands the exception on to the handler
 * that was there before. Nothing is sent: the report server can't be had.
 */
package com.nullwire.trace;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ExceptionHandler {

  public static boolean register(Context context, String url) {
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    if (previous instanceof TraceHandler) {
      return false;
    }
    final File folder = context.getFilesDir();
    Thread.setDefaultUncaughtExceptionHandler(new TraceHandler() {
      public void uncaughtException(Thread thread, Throwable e) {
        try (PrintWriter out = new PrintWriter(new FileWriter(
            new File(folder, System.currentTimeMillis() + ".stacktrace")))) {
          e.printStackTrace(out);
        } catch (IOException ignored) {
        }
        if (previous != null) {
          previous.uncaughtException(thread, e);
        }
      }
    });
    return true;
  }

  private abstract static class TraceHandler implements Thread.UncaughtExceptionHandler {
  }
}
