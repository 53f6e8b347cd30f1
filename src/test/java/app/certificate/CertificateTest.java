/*
 * Tests that certificates compare by their raw bytes, against one another and against any
 * CertificateProvider, and that the binder stub returns those bytes for transaction 1. The bytes
 * helper fills 30 bytes with 7 and sets only the last one, so bytes(1) and bytes(2) differ in one
 * position.
 */
package app.certificate;

import static org.junit.Assert.*;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rpc.RpcStub;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    private static byte[] bytes(int last) {
        byte[] data = new byte[30];
        Arrays.fill(data, (byte) 7);
        data[29] = (byte) last;
        return data;
    }

    @Test
    public void certificatesCompareByTheirBytes() {
        ByteArrayCertificate one = new ByteArrayCertificate(bytes(1));
        ByteArrayCertificate same = new ByteArrayCertificate(bytes(1));
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        assertNotEquals(one, new ByteArrayCertificate(bytes(2)));
        assertNotEquals(one, "certificate");
        // Equality also holds against an anonymous provider with the same bytes, so equals
        // compares getCertificateBytes rather than requiring a ByteArrayCertificate.
        assertEquals(one, new rpc.CertificateProvider() {
            public byte[] getCertificateBytes() { return bytes(1); }
            public android.os.IBinder asBinder() { return null; }
        });
        // Latin-1 maps each char to one byte; 'é' becomes 0xE9.
        assertArrayEquals(new byte[]{'a', (byte) 0xE9}, GoogleCertificateBase.toLatin1Bytes("a\u00e9"));
    }

    @Test
    public void binderCallerGetsTheStubsData() throws Exception {
        ByteArrayCertificate stub = new ByteArrayCertificate(bytes(3));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match RpcStub.DESCRIPTOR. readException consumes the header that
        // writeNoException wrote before the array.
        data.writeInterfaceToken(RpcStub.DESCRIPTOR);
        stub.transact(1, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        assertArrayEquals(bytes(3), reply.createByteArray());
    }
}
