/*
 * Decodes an underlying byte stream eight bytes at a time with BlockCipher and hands the result
 * out one byte at a time. Blocks are only processed inside read(); the array read, skip and
 * available methods all work from the shared block buffer and the blockPos cursor. One byte of
 * lookahead, read in the constructor and after each block, tells read() when a block is the last
 * one, so it can strip the padding count held in that block's final byte.
 */
package com.mirinix.hyprandroidpinframework.internal;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class BlockCipherStream extends FilterInputStream {
	/**
	 * Only the value 2 changes behaviour; it turns on chaining with the previous input block.
	 */
	private int		mode;
	/**
	 * block holds the current eight values (0..255, or -1 for end of data); in mode 2 chainBlock
	 * and lastCipherBlock hold the previous and current raw input blocks; outWords receives the
	 * two 32-bit words from BlockCipher.
	 */
	private int[]		block, chainBlock, lastCipherBlock, outWords;
	private int		nextByte, blockPos;
	
	private CipherKeySchedule	keySchedule;
	private final int		rounds;

    /**
     * In mode 2 the iv must hold at least eight bytes or the copy throws; rounds is clamped into
     * 3..16, so 20 becomes 16 and 1 becomes 3.
     */
    public BlockCipherStream(InputStream in, int[] key, byte[] iv, int rounds, boolean decrypt, int mode) throws IOException {
        super(in);

        ///////////////////////////////////////////
        // initialise buffers and parameters
        this.rounds = Math.min(Math.max(rounds, 3), 16);

        this.block = new int[8];
        this.chainBlock = new int[8];
        this.lastCipherBlock = new int[8];
        this.outWords = new int[2];
        
        // Starting at 8 marks the buffer as used up, so the first read() fills a block.
        this.blockPos = 8;

        this.mode = mode;
        // chained mode: seed the chain block with the iv
        if (mode == 2) {
        	System.arraycopy(toUnsignedInts(iv), 0, chainBlock, 0, 8);
        }

        // Built from the clamped round count, which read() also passes to BlockCipher.
        this.keySchedule = new CipherKeySchedule(key, this.rounds, true);

        ///////////////////////////////////
        //read the first byte of data in  
        nextByte = in.read();
    }

    @Override
    public final int read() throws IOException {

    	///////////////////////////////////////
        // Check if we need to read more data
        if (blockPos == 8) {
            // Once the source is exhausted every slot is -1, so this read and all later ones
            // return -1.
            if (nextByte == -1) {
                Arrays.fill(block, -1);
            } else {

            	////////////////////////////////
            	//Fill our block input values           
                this.block[0] = nextByte;
                for(int i=1;i<8;i++) {
                    this.block[i] = in.read();
                }

                
                // Keeps the raw input, which becomes the chain value for the next block.
                if (this.mode == 2) {
                    
                	//////////////////////////////////////////////////////////////////
                    //store block for previous crypt b4 overwriting the crypt block
                    System.arraycopy(block, 0, lastCipherBlock, 0, block.length);
                
                }
                
                ////////////////////////////////////////////////
                //Crypt the data block with the key schedule
                BlockCipher.cryptBlock(
                		
                		
                		(block[0] << 24 & 0xFF000000)
                			| (block[1] << 16 & 0x00FF0000)
                			| (block[2] << 8 & 0x0000FF00)
                			| (block[3] & 0x000000FF)
               
               
                				,  
                				
               (block[4] << 24 & 0xFF000000)
                               | (block[5] << 16 & 0x00FF0000)
                               | (block[6] << 8 & 0x0000FF00)
                               | (block[7] & 0x000000FF)
               
               
                				, 
                				
                		false, 
                		
                		rounds, 
                		
                		keySchedule.wordKeys, 
                		
                		keySchedule.roundKeys,
                		
                		outWords);
 
                
                ///////////////////////////////////////////////////
                //the result is stored in the outWords array
                //fill in the block array with the output values
                
                this.block[0] =  outWords[0] >>> 24; //first byte of a 32 bit word
                // Output words are split back into bytes high byte first, mirroring how the inputs
                // were packed; the unsigned shift on byte 0 needs no mask.
                this.block[1] = (outWords[0] >> 16) & 0xFF;
                this.block[2] = (outWords[0] >> 8) & 0xFF;
                this.block[3] = outWords[0]  & 0xFF;
                
                this.block[4] = outWords[1] >>> 24; 
                this.block[5] = (outWords[1] >> 16) & 0xFF;
                this.block[6] = (outWords[1] >> 8) & 0xFF;
                this.block[7] = outWords[1]  & 0xFF;

                
                if (this.mode == 2) {

                	// XORs with the previous raw input block (the iv for the first block), then
                	// advances the chain to this block's input.
                	for (int i = 0; i < 8; i++) {
                		this.block[i] = (this.block[i] ^ this.chainBlock[i]) & 0xFF;
                	}
                
                	System.arraycopy(this.lastCipherBlock, 0, this.chainBlock, 0, this.lastCipherBlock.length);
                }

                nextByte = in.read();
                // last block: its final byte holds the padding length
                if (nextByte == -1) {
                	// A final byte of 3, for example, blanks slots 5 to 7, so callers get five
                	// bytes and then -1; a final byte of 0 blanks nothing.
                	int padding = this.block[7];
                	if (padding < 0 || padding > 8) {
                		throw new IOException("Invalid padding length");
                	}
                	Arrays.fill(this.block, 8-padding, 8, -1);
                }
            }

            blockPos = 0;
        }

        
        return block[blockPos++];
    }

    @Override
    public final int read(byte[] buf, int off, int len) throws IOException {
    
    	// Stops at the first -1 and returns the count so far, or -1 if nothing was read; len 10
    	// with 6 bytes left returns 6.
    	if (len == 0) {
    		return 0;
        }

        int theByte = read();
        if (theByte == -1) {
            return -1;
        }
        buf[off] = (byte)theByte;

        int i;
        for(i=1;i<len;i++) {
            theByte = read();
            if (theByte == -1) {
                return i;
            }
            buf[off + i] = (byte)theByte;
        }
        
        return i;
    
    }

    
    @Override
    public final long skip(long n) throws IOException {
        // Decodes and discards bytes one by one, returning how many went before reaching n or the
        // end.
        long i;
        ///////////////////////////////
        // Read all skipped bytes
        for (i = 0; i < n && read() != -1; i++);
        
        return i;
    }

    
    
    @Override
    public final int available() throws IOException {
        // Counts slots left in the current block, including any blanked by padding; this is 0
        // before the first read.
        return 8 - blockPos;
    }

    @Override
    public final boolean markSupported() {
        // Rewinding the source could not restore the block, chain and lookahead state.
        return false;
    }

    private static int[] toUnsignedInts(byte[] signed) {
    
    	/////////////////////////////////
    	// Convert to unsigned integers
        int[] b = new int[signed.length];
        for (int i = 0; i < b.length; i++) {
            // Masks each signed byte into 0..255, so -1 becomes 255.
            b[i] = signed[i] & 0xFF;
        }

        return b;
    }

}
