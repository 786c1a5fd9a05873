/*
 * Parcelable creator for IboxFile. createFromParcel builds one file from the parcel, and newArray
 * delegates to a helper that makes an IboxFile-typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.talririo.cloud.phone.entity.IboxFile;

public final class IboxFileCreator implements Parcelable.Creator
{
    public IboxFile createFile ( Parcel source )
    {
        return new IboxFile ( source );
    }

    public IboxFile[] newFileArray ( int size )
    {
        // Every slot of the new array starts null.
        return new IboxFile[ size ];
    }

    @Override
    public Object createFromParcel ( Parcel source )
    {
        return createFile ( source );
    }

    @Override
    public Object[] newArray ( int size )
    {
        return newFileArray ( size );
    }
}
