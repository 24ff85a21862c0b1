// Stand-in for the app's API server: the files it serves (tone WAVs, placeholder PNGs, the APK, law.html) and multipart parsing.
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {
	private static final Pattern NAME = Pattern.compile("(?<![a-zA-Z])name=\"([^\"]*)\"");

	static final String LAW = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Terms of use</title></head><body>"
			+ "<h1>Terms of use</h1><p>By using this app you agree to practise listening fairly and to keep your account to yourself.</p>"
			+ "<h2>Privacy</h2><p>We keep your mobile number, profile and practice records only to run the service.</p></body></html>";

	private Media() {
	}

	/** A mono 16-bit 8 kHz WAV of a one-second sine tone whose pitch follows the seed. */
	static byte[] wav(int seed) {
		int rate = 8000, samples = rate;
		double freq = 300 + (seed % 10) * 40;
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put(ascii("data")).putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
		}
		return b.array();
	}

	/** A plain 48x48 PNG: a colour taken from the name, with a light frame. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int colour = (name.hashCode() & 0x7f7f7f) + 0x404040;
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				img.setRGB(x, y, x < 4 || y < 4 || x > 43 || y > 43 ? 0xeeeeee : colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static boolean isPng(byte[] b) {
		return b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}

	/** A small zip standing for the release's APK. */
	static byte[] apk(String version) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"com.quarania.android\" versionName=\"" + version + "\"/>").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** Parts of a multipart/form-data body: text fields as String, file parts as byte[]. */
	static Map<String, Object> multipart(byte[] body, String contentType) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, Object> parts = new LinkedHashMap<String, Object>();
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
			int headEnd = s.indexOf("\r\n\r\n", pos);
			int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd + 4);
			if (next < 0) {
				break;
			}
			String head = s.substring(pos + delim.length(), headEnd);
			Matcher name = NAME.matcher(head);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
			if (name.find()) {
				parts.put(name.group(1), head.contains("filename=") ? data : new String(data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
		return parts;
	}

	private static byte[] ascii(String s) {
		return s.getBytes(StandardCharsets.US_ASCII);
	}
}
