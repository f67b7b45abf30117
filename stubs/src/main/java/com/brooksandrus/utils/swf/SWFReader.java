/*
 * Stand-in for com.brooksandrus.utils.swf.SWFReader, a reader of the header of a Flash (SWF) file,
 * which no registry serves. It reads the header from the file itself: the signature ("FWS"
 * uncompressed, "CWS" zlib-compressed after the first 8 bytes), the version, the file length and the
 * stage rectangle, whose size in twips (1/20 pixel) gives the width and height in pixels. LZMA
 * compressed files ("ZWS") are not read.
 */
package com.brooksandrus.utils.swf;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class SWFReader {

	private static final int TWIPS_PER_PIXEL = 20;

	private final int fWidth;
	private final int fHeight;

	/**
	 * Reads the header of the Flash file at the given path.
	 *
	 * @throws IOException
	 *             if the file cannot be read or is no uncompressed or zlib-compressed Flash file
	 */
	public SWFReader(String path) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
			byte[] signature = new byte[3];
			in.readFully(signature);
			String kind = new String(signature, "US-ASCII"); //$NON-NLS-1$
			in.readUnsignedByte(); // version
			in.readInt(); // file length, little-endian; not needed
			InputStream body;
			if (kind.equals("FWS")) { //$NON-NLS-1$
				body = in;
			} else if (kind.equals("CWS")) { //$NON-NLS-1$
				body = new InflaterInputStream(in);
			} else {
				throw new IOException("Not an uncompressed or zlib-compressed Flash file: " + path); //$NON-NLS-1$
			}
			BitReader bits = new BitReader(body);
			int fieldBits = bits.read(5);
			int xMin = bits.readSigned(fieldBits);
			int xMax = bits.readSigned(fieldBits);
			int yMin = bits.readSigned(fieldBits);
			int yMax = bits.readSigned(fieldBits);
			fWidth = (xMax - xMin) / TWIPS_PER_PIXEL;
			fHeight = (yMax - yMin) / TWIPS_PER_PIXEL;
		}
	}

	/**
	 * @return the stage width in pixels
	 */
	public int getWidth() {
		return fWidth;
	}

	/**
	 * @return the stage height in pixels
	 */
	public int getHeight() {
		return fHeight;
	}

	/**
	 * Reads bit fields, most significant bit first.
	 */
	private static final class BitReader {
		private final InputStream fIn;
		private int fByte;
		private int fBitsLeft;

		BitReader(InputStream in) {
			fIn = in;
		}

		int read(int count) throws IOException {
			int result = 0;
			for (int i = 0; i < count; i++) {
				if (fBitsLeft == 0) {
					fByte = fIn.read();
					if (fByte < 0) {
						throw new IOException("The Flash header ends early"); //$NON-NLS-1$
					}
					fBitsLeft = 8;
				}
				fBitsLeft--;
				result = (result << 1) | ((fByte >> fBitsLeft) & 1);
			}
			return result;
		}

		int readSigned(int count) throws IOException {
			int value = read(count);
			if (count > 0 && (value & (1 << (count - 1))) != 0) {
				value -= 1 << count;
			}
			return value;
		}
	}
}
