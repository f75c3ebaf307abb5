package app.crypto;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XxteaDecryptorTest {
    @Test
    public void decryptsUrlSafeXxteaFromAnotherImplementation() {
        // {"id":121} under "secret-key", made with the xxtea-node package: 54p/CGg+CL3bnCT28XDShQ==
        assertEquals("{\"id\":121}", XxteaDecryptor.decrypt("54p_CGg-CL3bnCT28XDShQ**", "secret-key"));
    }
}
