package platform.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Stand-in for the Android platform's old "Crypto" security provider (dropped after Android 6,
 * and absent from Robolectric), which SdkUtils asks for SHA1PRNG on SDK 17+. Its SHA1PRNG hands
 * on to the JDK's, which is repeatable once seeded, as the platform's was. The host (the test
 * set-up and the start command) installs it, as the platform would have it.
 */
public final class CryptoProvider extends Provider {

	public static synchronized void install() {
		if (Security.getProvider("Crypto") == null)
			Security.addProvider(new CryptoProvider());
	}

	private CryptoProvider() {
		super("Crypto", "1.0", "SHA1PRNG stand-in");
		put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
	}

	public static final class Sha1Prng extends SecureRandomSpi {
		private final SecureRandom random;

		public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
			random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			random.setSeed(seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			random.nextBytes(bytes);
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			return random.generateSeed(numBytes);
		}
	}
}
