/*
 * Data holder for one text element. It covers placement, pose and translation, fades, font and
 * colours, outline and glow, background and back-line shapes, hover and hit scaling, interaction,
 * and line layout. All fields are public and keep Java defaults until assigned. Colours and font
 * names are plain strings that nothing here parses or validates.
 */
package com.obvirio.liquidcinemasdk.events;

public class Text {

    public int Id;
    public String Uuid;
    /**
     * A type code stored as given; this class defines no constants for it.
     */
    public int TextType;
    public int StartTime;
    public int EndTime;
    public int Duration;
    public float Scale;
    public float AspectRatio;
    public int Align;
    public float xPos;
    public float yPos;
    public float zPos;
    public float TranslationX;
    public float TranslationY;
    public float TranslationZ;
    public float PoseX;
    public float PoseY;
    public float PoseZ;
    public boolean isFadeAffected;
    public boolean isFade;
    public int FadeInTime;
    public int FadeOutTime;
    public String FontName;
    public float TextOutlineWidth;
    public String TextColor;
    public boolean isEnabled;
    public int TriggerType;
    public boolean isOutline;
    public String OutlineColor;
    public boolean isGlow;
    public String GlowColor;
    public float GlowWidth;
    public float CharSpacing;
    public float HitScaleX;
    public float HitScaleY;
    public int Order;
    public float TextScale;
    public boolean isDepthScaled;
    public boolean isInteractive;
    public String ActionID;
    public boolean isOnHover;
    public float HoverScale;
    public float HoverScaleAR;
    public float HoverBorderSize;
    public boolean isHoverBorder;
    public String BackColor;
    public boolean isBackRounded;
    public float BackCornerRadius;
    public String BorderColor;
    public float BorderWidth;
    public boolean isShowBorder;
    public boolean isOnTimeline;
    public boolean isTrigger;
    public boolean isShowBackground;
    public String EventName;
    /**
     * MaxLines, MaxWidth, LineHeight and isEllipsis are stored independently; nothing here relates
     * them or rejects zero or negative values.
     */
    public int MaxLines;
    public float BackScaleX;
    public float BackScaleY;
    public String BackLineColor;
    public float BackLineCornerRadius;
    public float BackLineScaleX;
    public float BackLineScaleY;
    public boolean isUseHitScaling;
    public int Justification;
    public boolean isEllipsis;
    public boolean isShowBackLines;
    public boolean isBackLineRounded;
    public float MaxWidth;
    public float LineHeight;
    public String Platform;
    public String Caption;

    @Override
    public String toString() {
        // Prints a subset that leaves out Caption and the font, colour, outline, glow, background
        // and interaction fields. isPinToGaze and isPinToGazeV are declared below this method but
        // are still included.
        return "Overlay{" +
                "Id=" + Id +
                ", Uuid=" + Uuid +
                ", StartTime=" + StartTime +
                ", EndTime=" + EndTime +
                ", Duration=" + Duration +
                ", TextType=" + TextType +
                ", Scale=" + Scale +
                ", AspectRatio=" + AspectRatio +
                ", Align=" + Align +
                ", xPos=" + xPos +
                ", yPos=" + yPos +
                ", zPos=" + zPos +
                ", Order=" + Order +
                ", isFadeAffected=" + isFadeAffected +
                ", isFade=" + isFade +
                ", FadeInTime=" + FadeInTime +
                ", FadeOutTime=" + FadeOutTime +
                ", isPinToGaze=" + isPinToGaze +
                ", isPinToGazeV=" + isPinToGazeV +
                ", Platform='" + Platform + '\'' +
                ", isEnabled=" + isEnabled +
                '}';
    }

    /**
     * Ordinary instance fields declared after the method; Java allows this, and toString above
     * reads them.
     */
    public boolean isPinToGaze;
    public boolean isPinToGazeV;


}
