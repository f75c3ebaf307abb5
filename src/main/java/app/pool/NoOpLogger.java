/*
 * Static logging hooks whose bodies are all empty, so every call does nothing.
 */
package app.pool;

public abstract class NoOpLogger {
  public static void init(){}
  public static void log(String activationCode, Object gaid){}
  public static void logWithArgs(String s, Object arg1, Object arg2, Object arg3){}
  public static void logMessage(String str){}
}
