package myTV.Framework;

import java.security.MessageDigest;

import myTV.Presentation.MyTV;

public class Authentication {

	/**
	 * The mtk token sent with every request: the lower-case hex SHA-256 of "deviceTypeId:seed",
	 * where the seed is the Value of the GetInitialValue reply. The web service checks it by the
	 * same rule. It never throws: a failure gives "".
	 */
	public static String GetgeneratedToken(int deviceTypeId, String seed) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest((deviceTypeId + ":" + seed).getBytes("UTF-8"));
			StringBuilder token = new StringBuilder();
			for (byte b : hash)
				token.append(String.format("%02x", b));
			return token.toString();
		} catch (Exception ex) {
			MyTV.LogException(ex);
			return "";
		}
	}
}
