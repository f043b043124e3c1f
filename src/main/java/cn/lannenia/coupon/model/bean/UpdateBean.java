/*
 * Describes an available update: version numbers and names, channel, package, file URL and type,
 * an md5 string, a display title, description and button label, and a force value. It is passed
 * between Android components as a Parcelable. The Parcel constructor reads the 18 fields in
 * exactly the order writeToParcel writes them, and CREATOR connects the two so Android can rebuild
 * the object on the receiving side.
 */
package cn.lannenia.coupon.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateBean implements Parcelable {

    /**
     * lowVersion, patchCode, force, id and vercode are ints and timeStamp is a long. The parcel
     * methods must use the matching readInt, readLong or readString call for each field.
     */
    private int lowVersion;
    private String channel;
    private String epid;
    private String verDesc;
    private String baseId;
    private int patchCode;
    private String title;
    private String pkg;
    private long timeStamp;
    private String btnTitle;
    /**
     * An int, not a boolean, stored as given; nothing here interprets its value.
     */
    private int force;
    private String fileUrl;
    private int id;
    private String vername;
    private String device;
    private int vercode;
    private String fileType;
    private String md5;

    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public UpdateBean() {
    }

    public int getLowVersion() {
        return lowVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getEpid() {
        return epid;
    }

    public String getVerDesc() {
        return verDesc;
    }

    public String getBaseId() {
        return baseId;
    }

    public int getPatchCode() {
        return patchCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPkg() {
        return pkg;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public int getForce() {
        return force;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getId() {
        return id;
    }

    public String getVername() {
        return vername;
    }

    public String getDevice() {
        return device;
    }

    public int getVercode() {
        return vercode;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMd5() {
        return md5;
    }

    public void setLowVersion(int lowVersion) {
        this.lowVersion = lowVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }

    public void setVerDesc(String verDesc) {
        this.verDesc = verDesc;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setPatchCode(int patchCode) {
        this.patchCode = patchCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }


    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel step by step. Adding, removing or reordering a field on only one side
     * makes every later read take the wrong bytes. For example, reading timeStamp with readInt
     * instead of readLong would misalign all nine fields after it.
     */
    protected UpdateBean(Parcel in) {
        lowVersion = in.readInt();
        channel = in.readString();
        epid = in.readString();
        verDesc = in.readString();
        baseId = in.readString();
        patchCode = in.readInt();
        title = in.readString();
        pkg = in.readString();
        timeStamp = in.readLong();
        btnTitle = in.readString();
        force = in.readInt();
        fileUrl = in.readString();
        id = in.readInt();
        vername = in.readString();
        device = in.readString();
        vercode = in.readInt();
        fileType = in.readString();
        md5 = in.readString();
    }

    /**
     * Writes the fields in declaration order. flags is never read, so the output is the same for
     * any flag value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lowVersion);
        dest.writeString(channel);
        dest.writeString(epid);
        dest.writeString(verDesc);
        dest.writeString(baseId);
        dest.writeInt(patchCode);
        dest.writeString(title);
        dest.writeString(pkg);
        dest.writeLong(timeStamp);
        dest.writeString(btnTitle);
        dest.writeInt(force);
        dest.writeString(fileUrl);
        dest.writeInt(id);
        dest.writeString(vername);
        dest.writeString(device);
        dest.writeInt(vercode);
        dest.writeString(fileType);
        dest.writeString(md5);
    }

    /**
     * Android calls createFromParcel to rebuild one bean and newArray to size arrays of beans when
     * unparcelling.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };
}
