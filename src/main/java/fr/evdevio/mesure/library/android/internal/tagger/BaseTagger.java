/*
 * Holds the identity and plain metadata shared by taggers: a serial given at construction, an id
 * drawn from RequestQueue.nextId(), and string properties (net measurement, media channel, content
 * id, diff mode and eleven newLevel slots) that the setters store and the getters return
 * unchanged. The constructor checks only the serial; when it is null or empty it logs the problem
 * and clears the protected valid flag but still builds the object. Subclasses read valid to decide
 * whether to act, as StreamingTagImpl does before sending notified events.
 */
package fr.evdevio.mesure.library.android.internal.tagger;

import fr.evdevio.mesure.library.android.Tagger;
import fr.evdevio.mesure.library.android.internal.RequestQueue;
import fr.evdevio.mesure.library.android.internal.log.EstatLogger;

/**
 * Abstract because the rest of the Tagger contract is left to subclasses; everything here is
 * simple storage with no cross-field rules.
 */
public abstract class BaseTagger implements Tagger {

    /**
     * Kept exactly as passed, so it may be null or empty when valid is false.
     */
    private String     serial;
    /**
     * Assigned once in the constructor and never changed, so getId stays stable for the tagger's
     * lifetime.
     */
    private int        taggerId;
    private String     netMeasurement;
    private String     mediaChannel;
    private String     mediaContentId;
    private String     mediaDiffMode;
    /**
     * The eleven newLevel slots are independent; setting one never clears or checks another, and
     * null is accepted.
     */
    private String     newLevel1;
    private String     newLevel2;
    private String     newLevel3;
    private String     newLevel4;
    private String     newLevel5;
    private String     newLevel6;
    private String     newLevel7;
    private String     newLevel8;
    private String     newLevel9;
    private String     newLevel10;
    private String     newLevel11;

    /**
     * Permet de savoir s'il y a eu une initialisation correcte du serial contenu dans le Tagger
     */
    protected boolean  valid = true;


    /**
     * Construction never throws on a bad serial; callers must check valid (or rely on subclasses
     * doing so) rather than expect an exception.
     */
    public BaseTagger(final String serial) {
        super();
        // The id is drawn before validation, so even a rejected tagger consumes one value from
        // RequestQueue.
        this.taggerId = RequestQueue.nextId();

        // An empty string is rejected the same way as null, for example new BaseTagger subclass
        // with "" ends up with valid false.
        if (serial == null || serial.isEmpty()) {
            final String message = "ERROR : serial cannot be null or empty !";
            EstatLogger.error(message);
            // The same message goes to both the error and info logs so it shows whatever log level
            // is active.
            EstatLogger.info(message);
            this.valid = false;
        }
        // Stored even when invalid, so getSerial can later return null or an empty string.
        this.serial = serial;
    }


    /*
     * (non-Javadoc)
     * @see fr.evdevio.mesure.library.android.Tagger#getId()
     */
    @Override
    public int getId() {
        return this.taggerId;
    }


    @Override
    public String getMediaChannel() {
        return this.mediaChannel;
    }


    @Override
    public String getMediaContentId() {
        return this.mediaContentId;
    }


    @Override
    public String getMediaDiffMode() {
        return this.mediaDiffMode;
    }


    @Override
    public String getNetMeasurement() {
        return this.netMeasurement;
    }


    @Override
    public String getNewLevel1() {
        return this.newLevel1;
    }


    @Override
    public String getNewLevel10() {
        return this.newLevel10;
    }


    @Override
    public String getNewLevel11() {
        return this.newLevel11;
    }


    @Override
    public String getNewLevel2() {
        return this.newLevel2;
    }


    @Override
    public String getNewLevel3() {
        return this.newLevel3;
    }


    @Override
    public String getNewLevel4() {
        return this.newLevel4;
    }


    @Override
    public String getNewLevel5() {
        return this.newLevel5;
    }


    @Override
    public String getNewLevel6() {
        return this.newLevel6;
    }


    @Override
    public String getNewLevel7() {
        return this.newLevel7;
    }


    @Override
    public String getNewLevel8() {
        return this.newLevel8;
    }


    @Override
    public String getNewLevel9() {
        return this.newLevel9;
    }


    @Override
    public String getSerial() {
        return this.serial;
    }


    /**
     * Setters perform no validation and accept null; the value is simply overwritten.
     */
    @Override
    public void setMediaChannel(String mediaChannel) {
        this.mediaChannel = mediaChannel;
    }


    @Override
    public void setMediaContentId(String mediaContentId) {
        this.mediaContentId = mediaContentId;
    }


    @Override
    public void setMediaDiffMode(String mediaDiffMode) {
        this.mediaDiffMode = mediaDiffMode;
    }


    @Override
    public void setNetMeasurement(String netMeasurement) {
        this.netMeasurement = netMeasurement;
    }


    @Override
    public void setNewLevel1(String newLevel1) {
        this.newLevel1 = newLevel1;
    }


    @Override
    public void setNewLevel10(String newLevel10) {
        this.newLevel10 = newLevel10;
    }


    @Override
    public void setNewLevel11(String newLevel11) {
        this.newLevel11 = newLevel11;
    }


    @Override
    public void setNewLevel2(String newLevel2) {
        this.newLevel2 = newLevel2;
    }


    @Override
    public void setNewLevel3(String newLevel3) {
        this.newLevel3 = newLevel3;
    }


    @Override
    public void setNewLevel4(String newLevel4) {
        this.newLevel4 = newLevel4;
    }


    @Override
    public void setNewLevel5(String newLevel5) {
        this.newLevel5 = newLevel5;
    }


    @Override
    public void setNewLevel6(String newLevel6) {
        this.newLevel6 = newLevel6;
    }


    @Override
    public void setNewLevel7(String newLevel7) {
        this.newLevel7 = newLevel7;
    }


    @Override
    public void setNewLevel8(String newLevel8) {
        this.newLevel8 = newLevel8;
    }


    @Override
    public void setNewLevel9(String newLevel9) {
        this.newLevel9 = newLevel9;
    }

}
