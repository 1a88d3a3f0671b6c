/*
 * Data holder for one overlay. It covers placement and pose, opacity and scale, animation settings
 * such as column and line counts and frame rate, fades, gaze pinning, hover and hit scaling, and
 * interaction. All fields are public and mutable, keep Java defaults until assigned, and nothing
 * here validates ranges.
 */
package com.obvirio.liquidcinemasdk.events;

public class Overlay  {
    
    public int Id;
    public String Uuid;
    public int StartTime;
    public int EndTime;
    public int Duration;
    public int OverlayType;
    public float xPos;
    public float yPos;
    public float zPos;
    public boolean PreMultiplyAlpha;
    public float Opacity;
    public float Scale;
    public float AspectRatio;
    public int Align;
    public int Order;
    public boolean isAnimated;
    public boolean isLoop;
    public int Loops;
    /**
     * Column and line counts are stored as given; nothing here checks that they are positive.
     */
    public int ColNb;
    public int LineNb;
    public float FrameRate;
    public boolean isFadeAffected;
    public boolean isFade;
    public int FadeInTime;
    public int FadeOutTime;
    public boolean isPinToGaze;
    public boolean isPinToGazeV;
    public boolean isOnTimeline;
    public boolean isEnabled;
    public boolean isTrigger;
    /**
     * FileName and FilePath are separate fields, and only FileName appears in toString.
     */
    public String FileName;
    public String ActionID;
    public String Platform;
    public float HoverScale;
    public float HoverScaleAR;
    public float HitScaleX;
    public float HitScaleY;
    public float HoverBorderSize;
    public boolean isDepthScaled;
    public boolean isOnHover;
    public boolean isHoverBorder;
    /**
     * The translation and pose triples sit beside xPos, yPos and zPos; no code here combines them.
     */
    public float TranslationX;
    public float TranslationY;
    public float TranslationZ;
    public float PoseX;
    public float PoseY;
    public float PoseZ;
    public boolean isUseHitScaling;
    public String EventName;
    public boolean isInteractive;
    public String FilePath;

    @Override
    public String toString() {
        // Prints a subset of the fields. It leaves out isOnTimeline, isTrigger, ActionID, all
        // hover, hit-scale, translation and pose fields, isDepthScaled, isUseHitScaling,
        // EventName, isInteractive and FilePath. FileName and Platform are quoted, and null
        // strings print as null.
        return "Overlay{" +
                "Id=" + Id +
                ", Uuid=" + Uuid +
                ", StartTime=" + StartTime +
                ", EndTime=" + EndTime +
                ", Duration=" + Duration +
                ", OverlayType=" + OverlayType +
                ", PreMultiplyAlpha=" + PreMultiplyAlpha +
                ", Opacity=" + Opacity +
                ", Scale=" + Scale +
                ", AspectRatio=" + AspectRatio +
                ", Align=" + Align +
                ", xPos=" + xPos +
                ", yPos=" + yPos +
                ", zPos=" + zPos +
                ", Order=" + Order +
                ", isAnimated=" + isAnimated +
                ", isLoop=" + isLoop +
                ", Loops=" + Loops +
                ", ColNb=" + ColNb +
                ", LineNb=" + LineNb +
                ", FrameRate=" + FrameRate +
                ", isFadeAffected=" + isFadeAffected +
                ", isFade=" + isFade +
                ", FadeInTime=" + FadeInTime +
                ", FadeOutTime=" + FadeOutTime +
                ", isPinToGaze=" + isPinToGaze +
                ", isPinToGazeV=" + isPinToGazeV +
                ", FileName='" + FileName + '\'' +
                ", Platform='" + Platform + '\'' +
                ", isEnabled=" + isEnabled +
                '}';
    }
}
