package com.bellemex.internal.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An extension of {@link PrintWriter} that allows easy access to the String containing the written data. Use of{@link PrintWriter#toString()} will return the String
 * containing a name e.g. CharArrayWriter before the actual written data.
 */
class StringPrintWriter extends PrintWriter
{

	/**
	 * Constructs a new StringPrintWriter, with {@link StringWriter} as default writer.
	 */
	public StringPrintWriter()
	{
		// Both constructors pass a StringWriter, so the cast in getString always holds.
		super(new StringWriter());
	}

	/**
	 * Constructs a new StringPrintWriter, with {@link StringWriter} with specified buffer size as default writer.
	 * 
	 * @param size
	 *            specified buffer size.
	 */
	public StringPrintWriter(int size)
	{
		super(new StringWriter(size));
	}

	/**
	 * Returns the String containing the written data.
	 * 
	 * @return the String containing the written data.
	 * @throws IOException
	 */
	public String getString() throws IOException
	{
		// Flushes first so pending buffered output is included. PrintWriter.flush itself never
		// throws IOException.
		flush();
		return ((StringWriter) out).toString();
	}

}
