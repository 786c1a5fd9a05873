/*
 * Parcelable creator that rebuilds DefaultUser objects from a parcel and makes arrays typed as
 * UserEntity; the untyped interface methods only delegate to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.talririo.cloud.phone.entity.DefaultUser;
import com.talririo.cloud.phone.entity.UserEntity;

public final class DefaultUserCreator implements Parcelable.Creator
{
    public UserEntity createUser ( Parcel source )
    {
        return new DefaultUser ( source );
    }

    /**
     * Every slot of the new array starts null.
     */
    public UserEntity[]  newUserArray ( int size )
    {
        return new UserEntity[ size ];
    }

    @Override
    public Object createFromParcel ( Parcel source )
    {
        return createUser ( source );
    }

    @Override
    public Object[] newArray ( int size )
    {
        return newUserArray ( size );
    }
}
