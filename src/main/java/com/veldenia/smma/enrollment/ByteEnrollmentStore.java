/*
 * Holds enrollment data as an in-memory byte array and makes it parcelable in one of two ways,
 * chosen per instance. Either the bytes are written inline into the parcel, or, when
 * parcelToDataCache is set, they go through DataCache's putParcelField and getParcelField. A
 * leading int flag records which way was used, so the parcel constructor and writeToParcel must
 * read and write fields in the same order.
 */
package com.veldenia.smma.enrollment;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldenia.util.DataCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unused"})
public class ByteEnrollmentStore implements EnrollmentStore, Parcelable
{
    public static final Creator<ByteEnrollmentStore> CREATOR = new Creator<ByteEnrollmentStore>()
	{
		@Override
		public ByteEnrollmentStore createFromParcel(Parcel p)
		{
			return new ByteEnrollmentStore(p);
		}
		
		@Override
		public ByteEnrollmentStore[] newArray(int size)
		{
			return new ByteEnrollmentStore[size];
		}
	};
	Logger logger = LoggerFactory.getLogger(getClass());
    protected byte[] bytes;
    
    protected boolean parcelToDataCache=false; // pass the bytes through DataCache instead of writing them into the parcel
    
    public ByteEnrollmentStore(Parcel p)
    {
        // Reads the flag that writeToParcel writes first; 0 means the byte array follows inline,
        // and any other value means DataCache was used.
        parcelToDataCache = (p.readInt() != 0);
        if ( parcelToDataCache) {
            bytes = (byte[]) DataCache.getParcelField(p);
        } else {
            bytes = p.createByteArray();
        }
    }
    
    public ByteEnrollmentStore(byte[] bytes_, boolean parcelToDataCache)
    {
        bytes=bytes_;
        this.parcelToDataCache = parcelToDataCache;
    }
    
    public ByteEnrollmentStore(byte[] bytes_)
    {
        this(bytes_, false);
    }
    public ByteEnrollmentStore()
    {
        this(new byte[0], false);
    }
    
    @Override
    public byte[] getBytes()
    {
        return bytes;
    }
    
    @Override
    public void setBytes(byte[] bytes1)
    {
        bytes=bytes1;
    }
    
    @Override
    public void delete()
    {
        // Deleting replaces the data with an empty array rather than null, so toString still
        // reports byte[0].
        bytes=new byte[0];
    }
    
    @Override
    public String toString()
    {
        return "byte["+bytes.length+"]{...}";
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel p, int flags)
    {
        p.writeInt(parcelToDataCache ? 1 : 0);
        if ( parcelToDataCache ){
            DataCache.putParcelField(p, bytes);
        } else {
            p.writeByteArray(bytes);
        }
        
    }
}
