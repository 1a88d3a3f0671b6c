/*
 * Common tagger contract: id, serial and custom data are read-only here, while the media fields
 * (channel, content id, diffusion mode, net measurement) and eleven new-level strings each have a
 * getter and a setter.
 */
package fr.evdevio.mesure.library.android;

public interface Tagger {

    String getCustomData();

    int getId();

    String getMediaChannel();

    String getMediaContentId();

    String getMediaDiffMode();

    String getNetMeasurement();

    String getNewLevel1();

    String getNewLevel10();

    String getNewLevel11();

    String getNewLevel2();

    String getNewLevel3();

    String getNewLevel4();

    String getNewLevel5();

    String getNewLevel6();

    String getNewLevel7();

    String getNewLevel8();

    String getNewLevel9();

    String getSerial();

    void setMediaChannel(String mediaChannel);

    void setMediaContentId(String mediaContentId);

    void setMediaDiffMode(String mediaDiffMode);

    void setNetMeasurement(String netMeasurement);

    void setNewLevel1(String newLevel);

    void setNewLevel10(String newLevel);

    void setNewLevel11(String newLevel);

    void setNewLevel2(String newLevel);

    void setNewLevel3(String newLevel);

    void setNewLevel4(String newLevel);

    void setNewLevel5(String newLevel);

    void setNewLevel6(String newLevel);

    void setNewLevel7(String newLevel);

    void setNewLevel8(String newLevel);

    void setNewLevel9(String newLevel);
}
