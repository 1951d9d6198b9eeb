/*
 * Wraps another input stream and XORs each byte read with a key given to the constructor, so data
 * comes out transformed as it is read.
 */
package com.syvovex.appmanager.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends FilterInputStream {
	private int key = 0x00ff;
	
	
	public XorInputStream(InputStream in, int key) {
		super(in);
		this.key = key;
	}

    @Override
    public final int read() throws IOException {
    	int temp = in.read();
    	// The end-of-stream value -1 is passed through unchanged so callers still see the end.
    	if(temp != -1){
    		temp = temp^key;
    	}
    	
        return temp;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int count)
            throws IOException {
    	int temp = in.read(buffer, offset, count);
    	if(temp != -1){
    		for(int i = 0; i<temp; i++){
    			// Masking turns the signed byte into 0 to 255 before the XOR; for example, byte
    			// 0x12 with key 0xff becomes 0xed.
    			buffer[offset + i] = (byte) ((buffer[offset + i] & 0x00ff)^ key);
    		}
    	}
    	
        return temp;
    }    
    
}
