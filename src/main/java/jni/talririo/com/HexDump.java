package jni.talririo.com;

/**
 * Hex dump of byte arrays for the debug log: 16 bytes a line, offset, hex and printable text.
 */
public class HexDump {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String dumpHexString(byte[] data) {
		if (data == null) {
			return "null";
		}
		StringBuilder out = new StringBuilder();
		for (int line = 0; line < data.length; line += 16) {
			out.append(String.format("%08X: ", line));
			int end = Math.min(line + 16, data.length);
			for (int i = line; i < line + 16; i++) {
				if (i < end) {
					out.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]).append(' ');
				} else {
					out.append("   ");
				}
			}
			out.append(' ');
			for (int i = line; i < end; i++) {
				char c = (char) (data[i] & 0xFF);
				out.append(c >= 0x20 && c < 0x7F ? c : '.');
			}
			out.append('\n');
		}
		return out.toString();
	}
}
