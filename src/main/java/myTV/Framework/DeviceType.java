/*
 * Enumerates the supported device kinds, each pairing a display name returned by toString with a
 * numeric id that GlobalVar compares against.
 */
package myTV.Framework;

public enum DeviceType
{
    GoogleTV("GoogleTV", 6),
    Tablet("Tablet",9),
    Phone("Phone",12);
    
    private String strDeviceName;
    private int intDeviceId;
    
    DeviceType(String DeviceName,int DeviceId)
    {
    	strDeviceName = DeviceName;
    	intDeviceId = DeviceId;
    }
    @Override
    public String toString() {
        return strDeviceName;
    }
    
    public int GetId()
    {
    	return intDeviceId;
    }
}
