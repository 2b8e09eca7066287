/*
 * Reads bytes from a byte array, an InputStream or another ByteReader, chosen by sourceType. An
 * open method stores the source and its length, then returns the result of the onOpened hook.
 * available2, read2 and seek switch on sourceType, and a child reader's calls are passed on to it.
 * Array sources keep their read position in a ByteData holder. readByte feeds readShort and
 * readInt, which build little-endian values, and close2 returns the reader to the empty state.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteReader {
	/**
	 * the type of the reading source.
	 */
	private byte sourceType = TYPE_NON;
	/**
	 * type of none.
	 */
	private static final byte TYPE_NON = 0;
	/**
	 * type of byte array.
	 */
	private static final byte TYPE_BYTES = 1;
	/**
	 * type of input stream.
	 */
	private static final byte TYPE_STREAM = 2;

	/**
	 * extract the bytes data from a resource.
	 */
	public final boolean openResource(int file, final Object data){
		byte[] out;
		// Only a non-empty resource is accepted; a null or zero-length result returns false
		// without calling onOpened.
		if((out = ResourceReader.read(file)) != null && out.length > 0){
			byte[] bytes = out;
			this.source = new ByteData();
			((ByteData)this.source).data = bytes;
			((ByteData)this.source).position = 0;
			this.sourceType = TYPE_BYTES;
			this.length = bytes.length;
			ResourceReader.cleanup();
			return this.onOpened(data);
		}
		return false;
	}
	
	public final boolean openBytes(final byte[] bytes, final Object data){
		// Any previous source is released first, so a failed open leaves the reader empty rather
		// than on the old source.
		this.close2();

		if(bytes != null && bytes.length > 0) {
			this.source = new ByteData();
			((ByteData)this.source).data = bytes;
			((ByteData)this.source).position = 0;
			this.sourceType = TYPE_BYTES;
			this.length = bytes.length;
			
			return this.onOpened(data);
		}
		return false;
	}
	
	public final boolean openChild(final ByteReader src, final Object data){
		this.close2();

		if(src != null) {
			this.sourceType = TYPE_READER;
			this.source = src;
			// The length is copied at open time, while reads and seeks go through the child, so
			// the child's position moves with this reader's.
			this.length = src.length;
			return this.onOpened(data);
		}
		return false;
	}
	
	public final int available2(){
		switch(this.sourceType) {
		case TYPE_BYTES:{
			return ((ByteData)this.source).data.length - ((ByteData)this.source).position;
		}
		case TYPE_STREAM:{
			try{return ((InputStream)this.source).available();}
			catch(IOException e){e.printStackTrace();}
		}
		break;
		case TYPE_READER:{
			return ((ByteReader)this.source).available2();
		}
		default:{
			break;
		}
		}
		return 0;
	}
	
	public final void close2(){
	    try{
		    switch(this.sourceType) {
			case TYPE_BYTES:{
				((ByteData)this.source).data = null;
			}
			break;
			case TYPE_STREAM:{
				((InputStream)this.source).close();
			}
			break;
			default:
			break;
		    }
	    }
	    catch(IOException e){
	    	e.printStackTrace();
	    }
		// The reset runs even after a stream close failure, so the reader still ends with no
		// source and length 0.
		this.sourceType = TYPE_NON;
		this.source = null;
		this.length = 0;
	}
	
	public boolean onOpened(final Object data){return true;}
	
	/**
	 * indicate the reading source.
	 */
	public Object source = null;
	/**
	 * the length of the reading source.
	 */
	public int length = 0;
	/**
	 * type of another reader.
	 */
	private static final byte TYPE_READER = 3;
	
	/**
	 * data && current read position.
	 */
	private final class ByteData {
		public byte[] data;
		public int position;
	}

	public final byte readByte(){
		final byte[] b = new byte[1];
		this.read2(b, 1);
		return b[0];
	}
	
	/**
	 * read bytes into the buffer.
	 */
	public final int read2(byte[] dst, int offset)
	{
		int readLen = 0;
		switch(this.sourceType) {
		case TYPE_BYTES:{
			// The offset argument is used as the byte count, and bytes always land from dst[0].
			// With 2 bytes left and a request of 4, readLen and offset both become 2, two bytes
			// are copied and position reaches the end; with nothing left the copy is empty and 0
			// is returned.
			if((readLen = ((ByteData)this.source).data.length - ((ByteData)this.source).position) > offset) {
				readLen = offset;
			}
			else {
				offset = readLen;
			}
			System.arraycopy(((ByteData)this.source).data, ((ByteData)this.source).position, dst, 0, offset);
			if(readLen > 0)
			{
				((ByteData)this.source).position += readLen;
			}
		}
		break;
		case TYPE_STREAM:{
			try{
				// A stream returns its own count, which can be -1 at end of stream; an IOException
				// is printed and 0 is returned.
				readLen = ((InputStream)this.source).read(dst, 0, offset);
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		break;
		case TYPE_READER:{
			readLen = ((ByteReader)this.source).read2(dst, offset);
		}
		break;
		default:{
			break;
		}}
		return readLen;
	}
	
	/**
	 * seek to an offset position.
	 */
	public final void seek(int whence, int offset){
		switch(this.sourceType) {
		case TYPE_BYTES:{
			// Positions are clamped to length: from start with offset 12 on a 10-byte source the
			// position becomes 10; from end, offset -3 gives 7, and any offset that is not
			// negative or reaches past the start gives the end.
			switch(whence) {
			case 0:{// from start
				((ByteData)this.source).position = this.length > offset ? offset : this.length;
			}
			break;
			case 1:{// from end
				if(offset < 0 && -offset < this.length) {((ByteData)this.source).position = this.length + offset;}
				else {((ByteData)this.source).position = this.length;}
			}
			break;
			case 2:{// from current position
				((ByteData)this.source).position = this.length > ((ByteData)this.source).position + offset ? ((ByteData)this.source).position + offset : this.length;
			}
			break;
			default:
			break;
			}
		}
		break;
		case TYPE_STREAM:{
			try{
				switch(whence) {
				case 0:{// from start
					if(((InputStream)this.source).markSupported()) {
						((InputStream)this.source).reset();
						((InputStream)this.source).skip(offset);
					}
				}
				break;
				case 1:{// from end
					((InputStream)this.source).reset();
					if(offset < 0 && -offset < this.length) {((InputStream)this.source).skip(this.length + offset);}
					else {((InputStream)this.source).skip(this.length);}
				}
				break;
				case 2:{// from current position
					// A backward move becomes an absolute one, since length minus available is the
					// count already consumed: with length 100, 60 available and offset -5, the
					// stream is reset and skips 35. This lands correctly only when reset returns
					// to the start of the data.
					if(offset < 0) {
						offset += this.length - ((InputStream)this.source).available();
						((InputStream)this.source).reset();
					}
					((InputStream)this.source).skip(offset);
				}
				break;
				default:
				break;
				}
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		break;
		case TYPE_READER:{
			((ByteReader)this.source).seek(whence, offset);
		}
		break;
		default:
		break;
		}
	}
	
	/**
	 * read a little-endian int value.
	 */
	public final int readInt(){
		// Masking with 0xFF stops sign extension, so byte 0xFF adds 255 rather than -1; operands
		// are read left to right, so bytes 01 02 00 00 give 513.
		return (0x000000FF&readByte())
				| (0x000000FF&readByte()) << 8
				| (0x000000FF&readByte()) << 16
				| (0x000000FF&readByte()) << 24;
	}
	
	/**
	 * read a little-endian short value.
	 */
	public final short readShort(){
		return (short)((0x000000FF&readByte()) | (0x000000FF&readByte()) << 8);
	}

}
