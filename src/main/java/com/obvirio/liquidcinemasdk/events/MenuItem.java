/*
 * Data holder for one menu item. Its public fields fall into groups that place or style the item
 * itself, its graphic and hover graphic, its icon, text, background and border, and its timer and
 * countdown. With no constructor or methods, numbers start at 0, flags at false and strings at
 * null until assigned, and nothing checks ranges or consistency between groups.
 */
package com.obvirio.liquidcinemasdk.events;

public class MenuItem {
	public int Id;
	public float hRot;
	public float vRot;
	public float zPos;
	public boolean isShowClickButton;
	public String BranchRessourceId;
	public int BranchVideoPositionInTime;
	public String FileName;
	/**
	 * Normal and hover image names are separate strings, and either may be null.
	 */
	public String HoverFileName;
	public float IconPosX;
	public float IconPosY;
	public float IconPosZ;
	public float IconScaleX;
	public float IconScaleY;
	public int TextVAlign;
	public int TextHAlign;
	public String FontName;
	public float FontSize;
	public String FontColour;
	public String EventName;
	public float ScaleX;
	public float ScaleY;
	public boolean isEnabled;
	public int StartTime;
	public int EndTime;
	public float FadeInTime;
	public float FadeOutTime;
	public boolean isOnTimeline;
	public boolean isCountDown;
	public int CountDownTime;
	public int TimerTime;
	public float TimerPosX;
	public float TimerPosY;
	public float TimerPosZ;
	public float CountDownPosX;
	public float CountDownPosY;
	public float CountDownPosZ;
	public String TimerColor;
	public float TimerScale;
	public String Platform;
	public String EventColour;
	public boolean ShowTimer;
	public boolean isTrigger;
	public float CountDownScale;
	public float GraphicScaleX;
	public float GraphicScaleY;
	public float GraphicOpacity;
	public float GraphicPosX;
	public float GraphicPosY;
	public float GraphicPosZ;
	public float HoverGraphicScaleX;
	public float HoverGraphicScaleY;
	public float HoverGraphicOpacity;
	public float HoverGraphicPosX;
	public float HoverGraphicPosY;
	public float HoverGraphicPosZ;
	public float IconOpacity;

	/**
	 * Hit area size, stored separately from the visual ScaleX and ScaleY.
	 */
	public float HitSizeX;
	public float HitSizeY;
	public int Duration;

	/**
	 * The show flags and their matching style fields are independent; a style value is kept even
	 * while its flag is false.
	 */
	public boolean ShowBack;
	public String BackColor;
	public float BackScaleX;
	public float BackScaleY;
	public float BackPosX;
	public float BackPosY;
	public float BackPosZ;
	public String BackBorderColor;
	public float BackBorderWidth;
	public String BackBorderHighlightColor;
	public boolean ShowBorder;
	public boolean ShowGraphic;
	public boolean ShowText;
	public float TextPosX;
	public float TextPosY;
	public float TextPosZ;
	public boolean TextFollow;
	public boolean TextWidthEnable;
	public float TextWidthMax;
	public boolean ShowIcon;
	public boolean ShowTextOnHover;
	public String Text;

}
