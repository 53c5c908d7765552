/*
 * Reads the build.prop file under Environment.getRootDirectory() once, in the constructor, into
 * the properties field, and every accessor then delegates to that Properties object.
 * Companion.newInstance goes through the marker constructor, which only calls the no-argument one,
 * so each call re-reads the file. A failure to open or parse the file propagates out of the
 * constructor through sneakyThrow, so no instance is created.
 */
package com.drataren.util;

import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class BuildProperties {
  public static final Companion Companion = new Companion(null);
  /**
   * Filled once by the constructor and left to the accessors below; it is empty only when
   * build.prop has no entries.
   */
  public final Properties properties = new Properties();

  public final boolean containsKey(Object key) {
    // Kotlin's parameter check rejects a null key before Properties sees it.
    Intrinsics.checkParameterIsNotNull(key, "key");
    return this.properties.containsKey(key);
  }

  public final boolean containsValue(Object value) {
    Intrinsics.checkParameterIsNotNull(value, "value");
    return this.properties.containsValue(value);
  }

  public final Set<Map.Entry<Object,Object>> entrySet() {
    Set<Map.Entry<Object, Object>> entries = this.properties.entrySet();
    // The Kotlin not-null check throws if the entry set ever comes back null, so callers can treat
    // the result as non-null.
    Intrinsics.checkExpressionValueIsNotNull(entries, "properties.entries");
    return entries;
  }

  /**
   * Unlike the two-argument overload, this passes the looked-up value to
   * Intrinsics.checkExpressionValueIsNotNull, so a missing key goes through that check instead of
   * coming back as a default.
   */
  public final String getProperty(String name) {
    Intrinsics.checkParameterIsNotNull(name, "name");
    String property = this.properties.getProperty(name);
    Intrinsics.checkExpressionValueIsNotNull(property, "properties.getProperty(name)");
    return property;
  }

  public final String getProperty(String name, String defaultValue) {
    Intrinsics.checkParameterIsNotNull(name, "name");
    // When name is absent this returns defaultValue as given, which may itself be null, because
    // the result is not checked.
    return this.properties.getProperty(name, defaultValue);
  }

  public final boolean isEmpty() {
    return this.properties.isEmpty();
  }

  public final Set<Object> keySet() {
    Set<Object> keys = this.properties.keySet();
    Intrinsics.checkExpressionValueIsNotNull(keys, "properties.keys");
    return keys;
  }

  public final Enumeration<Object> keys() {
    Enumeration<Object> keys = this.properties.keys();
    Intrinsics.checkExpressionValueIsNotNull(keys, "properties.keys()");
    return keys;
  }

  public final int size() {
    return this.properties.size();
  }

  public final Collection<Object> values() {
    Collection<Object> values = this.properties.values();
    Intrinsics.checkExpressionValueIsNotNull(values, "properties.values");
    return values;
  }

  public BuildProperties() {
    try {
      // Try-with-resources closes the stream even when load throws, before the outer catch runs.
      try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
        this.properties.load(in);
      }
    } catch (Throwable e) {
      // sneakyThrow always throws, so this throw statement is never reached. It only satisfies the
      // compiler, and an IOException leaves the constructor without being declared.
      throw sneakyThrow(e);
    }

  }

  /**
   * The marker is ignored; it lets Companion.newInstance pass null and reach the no-argument
   * constructor.
   */
  public BuildProperties(DefaultConstructorMarker marker) {
    this();
  }

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is rethrown unchanged whatever
    // its type.
    throw (T) thrown;
  }

  public static final class Companion {
    public final BuildProperties newInstance() {
      return new BuildProperties(null);
    }

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
