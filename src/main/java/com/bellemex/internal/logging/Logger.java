/*
 * Adapts the SLF4J logger API onto Android's android.util.Log so that every message is written
 * under one fixed tag and prefixed with the class, method and line of the code that logged it.
 * Each public level method feeds prepareMessageAndLog, which checks the enabled flag and the
 * minimum level, formats any arguments with SLF4J's MessageFormatter, and dispatches to the
 * matching Log call. The caller prefix is found by searching the current stack for the first frame
 * whose class matches the name given to the constructor. The minimum level and on/off flag are
 * mutable instance state shared by every call.
 */
package com.bellemex.internal.logging;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

public class Logger extends MarkerIgnoringBase {

	private static final String NO_MESSAGE = "";
	/**
	 * Fallback frame returned by determineCaller when no stack frame matches; its class and method
	 * are NO_MESSAGE and its line is 0.
	 */
	private static final StackTraceElement NOT_FOUND = new StackTraceElement(NO_MESSAGE, NO_MESSAGE, NO_MESSAGE, 0);
	private static final String LOG_TAG = "BELLEMEX SDK";

	/**
	 * Built once from the logger name and used on every logged message to pick the caller's frame
	 * out of the stack.
	 */
	private final Pattern classNamePattern;

	/**
	 * Minimum level a message needs in order to be written, compared by Android priority rather
	 * than enum order.
	 */
	private LogLevel currentLoggingLevel;
	private boolean loggingEnabled = true;

	/**
	 * Starts at TRACE, the lowest priority, so every level is written until setLogLevel raises the
	 * threshold.
	 */
	public Logger(String name) {
		this(name, LogLevel.TRACE);
	}

	public Logger(String name, LogLevel initialLoggingLevel) {
		super();
		// Sets the name field inherited from SLF4J's named logger base class.
		this.name = name;
		// matches() must cover the whole class name, so a frame is accepted only for the named
		// class itself or a name followed by one or more '$' and any suffix, such as a nested or
		// anonymous class.
		classNamePattern = Pattern.compile(name+"(\\$+.*)?"); // add handling for static or anonymous subclasses of the class
		this.currentLoggingLevel = initialLoggingLevel;
	}

	private StackTraceElement determineCaller() {
		// A freshly created exception captures the current call stack; it is never thrown. Frames
		// are scanned from the innermost outward, so the deepest matching frame wins.
		StackTraceElement[] stackTrace = new IllegalStateException().getStackTrace();
		for ( int i = 0; i < stackTrace.length; i++ ) {
			StackTraceElement traceElement = stackTrace[i];
			Matcher matcher = classNamePattern.matcher(traceElement.getClassName());
			if ( matcher.matches() ) {
				return traceElement;
			}
		}
		return NOT_FOUND;
	}

	private String formattedMessage(String message) {
		StackTraceElement traceElement = determineCaller();
		return "["+getClassNameOnly(traceElement.getClassName())+":"+traceElement.getMethodName()+":"+traceElement.getLineNumber()+"] "+message;
	}

	private static String getClassNameOnly(String fullName) {
		// With no '.' in the name, lastIndexOf gives -1 and the name is returned unchanged;
		// otherwise only the text after the last dot is kept.
		int separatorIdx = fullName.lastIndexOf('.');
		return separatorIdx == -1 ? fullName : fullName.substring(separatorIdx + 1);
	}

	private boolean isLevelEnabled(LogLevel logLevel) {
		// The disabled flag is checked first, so disable() silences every level without losing the
		// configured threshold.
		if (!loggingEnabled)
			return false;
		
		// Uses Android's priority numbers, which rise from VERBOSE to ASSERT; with the threshold
		// at WARN, a DEBUG message is dropped and an ERROR message is written.
		return logLevel.androidLogLevel() >= currentLoggingLevel.androidLogLevel();
	}

	/**
	 * Each of these six helpers picks the Log overload with or without a Throwable, because the
	 * formatter returns null when no exception was supplied.
	 */
	private void logAndroidDebug(String message, Throwable e) {
		if (e == null) {
			Log.d(LOG_TAG, formattedMessage(message));
		} else {
			Log.d(LOG_TAG, formattedMessage(message), e);
		}
	}

	private void logAndroidError(String message, Throwable e) {
		if (e == null) {
			Log.e(LOG_TAG, formattedMessage(message));
		} else {
			Log.e(LOG_TAG, formattedMessage(message), e);
		}
	}

	private void logAndroidInfo(String message, Throwable e) {
		if (e == null) {
			Log.i(LOG_TAG, formattedMessage(message));
		} else {
			Log.i(LOG_TAG, formattedMessage(message), e);
		}
	}

	private void logAndroidVerbose(String message, Throwable e) {
		if (e == null) {
			Log.v(LOG_TAG, formattedMessage(message));
		} else {
			Log.v(LOG_TAG, formattedMessage(message), e);
		}
	}

	private void logAndroidWarning(String message, Throwable e) {
		if (e == null) {
			Log.w(LOG_TAG, formattedMessage(message));
		} else {
			Log.w(LOG_TAG, formattedMessage(message), e);
		}
	}

	private void logAndroidWtf(String message, Throwable e) {
		if (e == null) {
			Log.wtf(LOG_TAG, formattedMessage(message));
		} else {
			Log.wtf(LOG_TAG, formattedMessage(message), e);
		}
	}

	/**
	 * Runs the level check before any formatting or stack walk, so disabled levels cost only that
	 * comparison.
	 */
	private void prepareMessageAndLog(LogLevel logLevel, String message, Object... formatArgs) {
		if (!isLevelEnabled(logLevel)) {
			return;
		}

		FormattingTuple ft;
		// A trailing Throwable argument that no {} placeholder uses is returned separately through
		// getThrowable rather than printed in the text.
		if (formatArgs.length > 0) {
			ft = MessageFormatter.arrayFormat(message, formatArgs);
		} else {
			// With no arguments the message is used as is, so any literal "{}" in it stays in the
			// output.
			ft = new FormattingTuple(message);
		}

		message = ft.getMessage();
		// For the (String, Throwable) overloads the exception arrives here as the single format
		// argument.
		Throwable e = ft.getThrowable();

		switch (logLevel) {
			case TRACE:
				logAndroidVerbose(message, e);
				break;
			case DEBUG:
				logAndroidDebug(message, e);
				break;
			case INFO:
				logAndroidInfo(message, e);
				break;
			case WARN:
				logAndroidWarning(message, e);
				break;
			case ERROR:
				logAndroidError(message, e);
				break;
			case WTF:
				logAndroidWtf(message, e);
				break;
			// Every LogLevel constant has its own case above, so this branch logs nothing.
			default:
				break;
		}
	}

	@Override
	public boolean isTraceEnabled() {
		return isLevelEnabled(LogLevel.TRACE);
	}

	@Override
	public void trace(String message) {
		prepareMessageAndLog(LogLevel.TRACE, message);
	}

	@Override
	public void trace(String format, Object arg) {
		prepareMessageAndLog(LogLevel.TRACE, format, arg);
	}

	@Override
	public void trace(String format, Object arg1, Object arg2) {
		prepareMessageAndLog(LogLevel.TRACE, format, arg1, arg2);
	}

	/**
	 * An array passed here becomes formatArgs directly, not a one-element array holding it.
	 */
	@Override
	public void trace(String format, Object... argArray) {
		prepareMessageAndLog(LogLevel.TRACE, format, argArray);
	}

	@Override
	public void trace(String msg, Throwable t) {
		prepareMessageAndLog(LogLevel.TRACE, msg, t);
	}

	@Override
	public boolean isDebugEnabled() {
		return isLevelEnabled(LogLevel.DEBUG);
	}

	@Override
	public void debug(String message) {
		prepareMessageAndLog(LogLevel.DEBUG, message);
	}

	@Override
	public void debug(String format, Object arg) {
		prepareMessageAndLog(LogLevel.DEBUG, format, arg);
	}

	@Override
	public void debug(String format, Object arg1, Object arg2) {
		prepareMessageAndLog(LogLevel.DEBUG, format, arg1, arg2);
	}

	@Override
	public void debug(String format, Object... argArray) {
		prepareMessageAndLog(LogLevel.DEBUG, format, argArray);
	}

	@Override
	public void debug(String msg, Throwable t) {
		prepareMessageAndLog(LogLevel.DEBUG, msg, t);
	}

	@Override
	public boolean isInfoEnabled() {
		return isLevelEnabled(LogLevel.INFO);
	}

	@Override
	public void info(String message) {
		prepareMessageAndLog(LogLevel.INFO, message);
	}

	@Override
	public void info(String format, Object arg) {
		prepareMessageAndLog(LogLevel.INFO, format, arg);
	}

	@Override
	public void info(String format, Object arg1, Object arg2) {
		prepareMessageAndLog(LogLevel.INFO, format, arg1, arg2);
	}

	@Override
	public void info(String format, Object... argArray) {
		prepareMessageAndLog(LogLevel.INFO, format, argArray);
	}

	@Override
	public void info(String msg, Throwable t) {
		prepareMessageAndLog(LogLevel.INFO, msg, t);
	}

	@Override
	public boolean isWarnEnabled() {
		return isLevelEnabled(LogLevel.WARN);
	}

	@Override
	public void warn(String message) {
		prepareMessageAndLog(LogLevel.WARN, message);
	}

	@Override
	public void warn(String format, Object arg) {
		prepareMessageAndLog(LogLevel.WARN, format, arg);
	}

	@Override
	public void warn(String format, Object... argArray) {
		prepareMessageAndLog(LogLevel.WARN, format, argArray);
	}

	@Override
	public void warn(String format, Object arg1, Object arg2) {
		prepareMessageAndLog(LogLevel.WARN, format, arg1, arg2);
	}

	@Override
	public void warn(String msg, Throwable t) {
		prepareMessageAndLog(LogLevel.WARN, msg, t);
	}

	@Override
	public boolean isErrorEnabled() {
		return isLevelEnabled(LogLevel.ERROR);
	}

	@Override
	public void error(String message) {
		prepareMessageAndLog(LogLevel.ERROR, message);
	}

	@Override
	public void error(String format, Object arg) {
		prepareMessageAndLog(LogLevel.ERROR, format, arg);
	}

	@Override
	public void error(String format, Object arg1, Object arg2) {
		prepareMessageAndLog(LogLevel.ERROR, format, arg1, arg2);
	}

	@Override
	public void error(String format, Object... argArray) {
		prepareMessageAndLog(LogLevel.ERROR, format, argArray);
	}

	@Override
	public void error(String msg, Throwable t) {
		prepareMessageAndLog(LogLevel.ERROR, msg, t);
	}

	public boolean isWtfEnabled() {
		return isLevelEnabled(LogLevel.WTF);
	}

	public void wtf(String message) {
		prepareMessageAndLog(LogLevel.WTF, message);
	}

	public void wtf(String format, Object arg) {
		prepareMessageAndLog(LogLevel.WTF, format, arg);
	}

	public void wtf(String format, Object arg1, Object arg2) {
		prepareMessageAndLog(LogLevel.WTF, format, arg1, arg2);
	}

	public void wtf(String format, Object... argArray) {
		prepareMessageAndLog(LogLevel.WTF, format, argArray);
	}

	public void wtf(String msg, Throwable t) {
		prepareMessageAndLog(LogLevel.WTF, msg, t);
	}

	/**
	 * Takes effect on the next call; there is no synchronisation with threads already logging.
	 */
	public void setLogLevel(LogLevel logLevel) {
		this.currentLoggingLevel = logLevel;
	}

	public void enable() {
		loggingEnabled = true;
	}

	public void disable() {
		loggingEnabled = false;
	}

	/**
	 * Links each SLF4J-style level to the android.util.Log priority used both for filtering and
	 * for choosing the Log method.
	 */
	private enum LogLevel {

		/**
		 * WTF maps to ASSERT, the highest Android priority, so it passes any threshold while
		 * logging is enabled.
		 */
		TRACE(android.util.Log.VERBOSE), DEBUG(android.util.Log.DEBUG), INFO(android.util.Log.INFO), WARN(android.util.Log.WARN), ERROR(android.util.Log.ERROR), WTF(android.util.Log.ASSERT);
		
		private final int androidLevel;

		private LogLevel(int androidLevel) {
			this.androidLevel = androidLevel;
		}

		public int androidLogLevel() {
			return androidLevel;
		}
	}
}
