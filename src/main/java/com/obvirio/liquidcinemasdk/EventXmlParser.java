/*
 * Loads an event description for a playback session and hands its events out as Java lists. A
 * document comes from a local file, from an http(s) URL that is first copied to a local path, or
 * from a JSON string. Each load shuts down the previous parser and creates a fresh XMLFileParser
 * and handle, which every later query reuses through the shared parser and parserHandle fields.
 * The getters must therefore run after a successful parse; before one, or after a failed one, they
 * absorb the resulting exceptions and return empty lists, null or fixed defaults. Most
 * per-platform getters try a "daydream" query first and fall back to a "mobilevr" query whose
 * results are relabelled.
 */
package com.obvirio.liquidcinemasdk;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.obvirio.liquidcinemasdk.events.Action;
import com.obvirio.liquidcinemasdk.events.BackButtonBehaviour;
import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.MenuItem;
import com.obvirio.liquidcinemasdk.events.MenuItemHolder;
import com.obvirio.liquidcinemasdk.events.OnComplete;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.OverlayHolder;
import com.obvirio.liquidcinemasdk.events.ReturnBehaviour;
import com.obvirio.liquidcinemasdk.events.SubtitleItem;
import com.obvirio.liquidcinemasdk.events.TBEAudio;
import com.obvirio.liquidcinemasdk.events.Text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class EventXmlParser {

	private String logTag = "XmlParser";
	/**
	 * Current parser, replaced by each parseXmlFile or parseJson call and set to null when one of
	 * them fails, so every query below depends on the last load.
	 */
	private XMLFileParser parser = null;
	/**
	 * Handle returned by parser.create() and passed as the first argument of every parser call; it
	 * is not reset when parser becomes null.
	 */
	private long parserHandle = 0;

	public EventXmlParser() {
		// Builds default instances of every event type; the instances are not kept.
		CameraSwitch cameraSwitch = new CameraSwitch();
		cameraSwitch.Id = 0;
		cameraSwitch.Uuid = "";
		cameraSwitch.StartTime = 0;
		cameraSwitch.Type = 0;
		cameraSwitch.FovType = 0;
		cameraSwitch.hRot = 0.0F;
		cameraSwitch.vRot = 0.0F;
		cameraSwitch.Fov = 0.0F;
		cameraSwitch.FlatFilmDistance = 0.0F;
		cameraSwitch.FlatFilmScale = 0.0F;
		cameraSwitch.ForcedCameraWindow = 0.0F;
		cameraSwitch.hRotOffset = 0.0F;
		cameraSwitch.vRotOffset = 0.0F;
		cameraSwitch.Left = 0.0F;
		cameraSwitch.Right = 0.0F;
		cameraSwitch.Bottom = 0.0F;
		cameraSwitch.Top = 0.0F;
		cameraSwitch.ExclusionHRot = 0.0F;
		cameraSwitch.ExclusionVRot = 0.0F;
		cameraSwitch.isHRotExclusion = false;
		cameraSwitch.isVRotExclusion = false;
		cameraSwitch.isRelative = false;
		cameraSwitch.isForceVR = false;
		cameraSwitch.isForceVRot = false;
		cameraSwitch.isEnabled = false;
		cameraSwitch.isTrigger = false;
		cameraSwitch.isOnTimeline = true;
		cameraSwitch.Platform = null;
		cameraSwitch.EventName = null;

		HitBox hitBox = new HitBox();
		hitBox.Id = 0;
		hitBox.Uuid = "";
		hitBox.StartTime = 0;
		hitBox.EndTime = 0;
		hitBox.hRot = 0.0F;
		hitBox.vRot = 0.0F;
		hitBox.zPos = 0.0F;
		hitBox.ScaleX = 0.0F;
		hitBox.ScaleY = 0.0F;
		hitBox.EventDelay = 0;
		hitBox.TriggerDelay = 0;
		hitBox.TriggerDuration = 0;
		hitBox.LookAwayDuration = 0.0F;
		hitBox.TriggerCount = 0;
		hitBox.isEnabled = false;
		hitBox.Type = 0;
		hitBox.Platform = null;
		hitBox.InteractiveType = 0;
		hitBox.TriggerType = 0;
		hitBox.ActionId = "";
		hitBox.TriggerId = "";
		hitBox.EventName = "";

		Overlay overlay = new Overlay();
		overlay.Id = 0;
		overlay.Uuid = "";
		overlay.StartTime = 0;
		overlay.EndTime = 0;
		overlay.Duration = 0;
		overlay.OverlayType = 0;
		overlay.PreMultiplyAlpha = false;
		overlay.Opacity = 0.0F;
		overlay.Scale = 0.0F;
		overlay.AspectRatio = 0.0F;
		overlay.Align = 0;
		overlay.xPos = 0.0F;
		overlay.yPos = 0.0F;
		overlay.zPos = 0.0F;
		overlay.Order = 0;
		overlay.isAnimated = false;
		overlay.isLoop = false;
		overlay.Loops = 0;
		overlay.ColNb = 0;
		overlay.LineNb = 0;
		overlay.FrameRate = 0.0F;
		overlay.isFadeAffected = false;
		overlay.isFade = false;
		overlay.FadeInTime = 0;
		overlay.FadeOutTime = 0;
		overlay.isPinToGaze = false;
		overlay.isPinToGazeV = false;
		overlay.FileName = null;
		overlay.Platform = null;
		overlay.isEnabled = false;
		overlay.isTrigger = false;
		overlay.isOnTimeline = true;
		overlay.isInteractive = false;
		overlay.isUseHitScaling = false;
		overlay.isDepthScaled = false;
		overlay.HitScaleX = 0.0F;
		overlay.HitScaleY = 0.0F;
		overlay.ActionID = "";
		overlay.PoseX = 0.0F;
		overlay.PoseY = 0.0F;
		overlay.PoseZ = 0.0F;
		overlay.TranslationX = 0.0F;
		overlay.TranslationY = 0.0F;
		overlay.TranslationZ = 0.0F;
		overlay.EventName = "";
		overlay.isOnHover = false;
		overlay.isHoverBorder = false;
		overlay.HoverScale = 1.0F;
		overlay.HoverScaleAR = 1.0F;
		overlay.HoverBorderSize = 0.25F;

		Fade fade = new Fade();
		fade.Id = 0;
		fade.Uuid = "";
		fade.StartTime = 0;
		fade.EndTime = 0;
		fade.StartIntensity = 0.0F;
		fade.EndIntensity = 0.0F;
		fade.isEnabled = false;
		fade.isTrigger = false;
		fade.isOnTimeline = true;
		fade.Type = 0;
		fade.StartColour = null;
		fade.EndColour = null;
		fade.Platform = null;
		fade.EventName = null;

		CameraTween tween = new CameraTween();
		tween.Id = 0;
		tween.Uuid = "";
		tween.StartTime = 0;
		tween.EndTime = 0;
		tween.CurveType = 0;
		tween.hRot = 0.0F;
		tween.vRot = 0.0F;
		tween.hRotSpeed = 0.0F;
		tween.vRotSpeed = 0.0F;
		tween.isEndSetPosition = false;
		tween.isForced = false;
		tween.isEnabled = false;
		tween.isTrigger = false;
		tween.isOnTimeline = true;
		tween.Platform = null;
		tween.EventName = null;

		SubtitleItem subtitleItem = new SubtitleItem();
		subtitleItem.Index = 0;
		subtitleItem.StartTime = 0;
		subtitleItem.EndTime = 0;
		subtitleItem.Fps = 0.0F;
		subtitleItem.Text = null;

		MenuItem menuItem = new MenuItem();
		menuItem.Id = 0;
		menuItem.StartTime = 0;
		menuItem.EndTime = 0;
		menuItem.Duration = 0;
		menuItem.hRot = 0.0F;
		menuItem.vRot = 0.0F;
		menuItem.zPos = 0.0F;
		menuItem.ScaleX = 0.0F;
		menuItem.ScaleY = 0.0F;
		menuItem.HitSizeX = 0.0F;
		menuItem.HitSizeY = 0.0F;
		menuItem.FadeInTime = 0.0F;
		menuItem.FadeOutTime = 0.0F;
		menuItem.ShowTextOnHover = false;
		menuItem.ShowText = false;
		menuItem.TextFollow = false;
		menuItem.Text = null;
		menuItem.TextPosX = 0.0F;
		menuItem.TextPosY = 0.0F;
		menuItem.TextPosZ = 0.0F;
		menuItem.FontSize = 0.0F;
		menuItem.FontName = null;
		menuItem.FontColour = null;
		menuItem.TextHAlign = 0;
		menuItem.TextVAlign = 0;
		menuItem.TextWidthEnable = false;
		menuItem.TextWidthMax = 0.0F;
		menuItem.isCountDown = false;
		menuItem.CountDownPosX = 0.0F;
		menuItem.CountDownPosY = 0.0F;
		menuItem.CountDownPosZ = 0.0F;
		menuItem.CountDownScale = 0.0F;
		menuItem.CountDownTime = 0;
		menuItem.ShowTimer = false;
		menuItem.TimerPosX = 0.0F;
		menuItem.TimerPosY = 0.0F;
		menuItem.TimerPosZ = 0.0F;
		menuItem.TimerScale = 0.0F;
		menuItem.TimerTime = 0;
		menuItem.TimerColor = null;
		menuItem.ShowIcon = false;
		menuItem.IconPosX = 0.0F;
		menuItem.IconPosY = 0.0F;
		menuItem.IconPosZ = 0.0F;
		menuItem.IconScaleX = 0.0F;
		menuItem.IconScaleY = 0.0F;
		menuItem.IconOpacity = 0.0F;
		menuItem.ShowBack = false;
		menuItem.ShowBorder = false;
		menuItem.BackPosX = 0.0F;
		menuItem.BackPosY = 0.0F;
		menuItem.BackPosZ = 0.0F;
		menuItem.BackScaleX = 0.0F;
		menuItem.BackScaleY = 0.0F;
		menuItem.BackBorderWidth = 0.0F;
		menuItem.BackColor = null;
		menuItem.BackBorderColor = null;
		menuItem.BackBorderHighlightColor = null;
		menuItem.ShowGraphic = false;
		menuItem.FileName = null;
		menuItem.GraphicPosX = 0.0F;
		menuItem.GraphicPosY = 0.0F;
		menuItem.GraphicPosZ = 0.0F;
		menuItem.GraphicScaleX = 0.0F;
		menuItem.GraphicScaleY = 0.0F;
		menuItem.GraphicOpacity = 0.0F;
		menuItem.HoverFileName = null;
		menuItem.HoverGraphicPosX = 0.0F;
		menuItem.HoverGraphicPosY = 0.0F;
		menuItem.HoverGraphicPosZ = 0.0F;
		menuItem.HoverGraphicScaleX = 0.0F;
		menuItem.HoverGraphicScaleY = 0.0F;
		menuItem.HoverGraphicOpacity = 0.0F;
		menuItem.isShowClickButton = false;
		menuItem.BranchRessourceId = null;
		menuItem.BranchVideoPositionInTime = 0;
		menuItem.isEnabled = false;
		menuItem.isTrigger = false;
		menuItem.isOnTimeline = true;
		menuItem.EventName = null;
		menuItem.Platform = null;
		menuItem.EventColour = null;
		menuItem.EventName = null;

		BackButtonBehaviour backButtonBehaviour = new BackButtonBehaviour();
		backButtonBehaviour.Id = 0;
		backButtonBehaviour.Uuid = "";
		backButtonBehaviour.StartTime = 0;
		backButtonBehaviour.EndTime = 0;
		backButtonBehaviour.TargetTime = 0;
		backButtonBehaviour.hRot = 0.0F;
		backButtonBehaviour.vRot = 0.0F;
		backButtonBehaviour.FPMode = 0;
		backButtonBehaviour.isForceHRot = false;
		backButtonBehaviour.isForceVRot = false;
		backButtonBehaviour.isEnabled = false;
		backButtonBehaviour.Platform = null;
		backButtonBehaviour.EventName = null;

		ReturnBehaviour returnBehaviour = new ReturnBehaviour();
		returnBehaviour.Id = 0;
		returnBehaviour.Uuid = "";
		returnBehaviour.StartTime = 0;
		returnBehaviour.EndTime = 0;
		returnBehaviour.TargetTime = 0;
		returnBehaviour.hRot = 0.0F;
		returnBehaviour.vRot = 0.0F;
		returnBehaviour.FPMode = 0;
		returnBehaviour.isForceHRot = false;
		returnBehaviour.isForceVRot = false;
		returnBehaviour.isEnabled = false;
		returnBehaviour.Platform = null;
		returnBehaviour.EventName = null;

		Action action = new Action();
		action.Id = 0;
		action.hRot = 0.0F;
		action.vRot = 0.0F;
		action.FPMode = 0;
		action.isForceHRot = false;
		action.isForceVRot = false;
		action.isEnabled = false;
		action.Platform = null;
		action.isSameTime = false;
		action.isPreviousTime = false;
		action.BranchID = "";
		action.EventName = "";

		OnComplete onComplete = new OnComplete();
		onComplete.OnCompleteType = 0;
		onComplete.JumpUuid = "";

		Text text = new Text();
		text.Id = 0;
		text.Uuid = "";
		text.StartTime = 0;
		text.EndTime = 0;
		text.Duration = 0;
		text.TextType = 0;
		text.Caption = "";
		text.FontName = "";
		text.LineHeight = 0.0F;
		text.CharSpacing = 0.0F;
		text.MaxWidth = 0.0F;
		text.MaxLines = 0;
		text.Justification = 0;
		text.BorderWidth = 0.0F;
		text.BackScaleX = 0.0F;
		text.BackScaleY = 0.0F;
		text.BackLineScaleX = 0.0F;
		text.BackLineScaleY = 0.0F;
		text.TextColor = "";
		text.OutlineColor = "";
		text.BackColor = "";
		text.BackLineColor = "";
		text.BorderColor = "";
		text.GlowColor = "";
		text.TextOutlineWidth = 0.0F;
		text.isOutline = false;
		text.isGlow = false;
		text.GlowWidth = 0.0F;
		text.isShowBackground = false;
		text.isShowBackLines = false;
		text.isShowBorder = false;
		text.isBackRounded = false;
		text.isBackLineRounded = false;
		text.isEllipsis = false;
		text.BackCornerRadius = 0.0F;
		text.BackLineCornerRadius = 0.0F;
		text.isFadeAffected = false;
		text.isFade = false;
		text.FadeInTime = 0;
		text.FadeOutTime = 0;
		text.Scale = 0.0F;
		text.AspectRatio = 0.0F;
		text.TextScale = 0.0F;
		text.Align = 0;
		text.xPos = 0.0F;
		text.yPos = 0.0F;
		text.isDepthScaled = false;
		text.zPos = 0.0F;
		text.Order = 0;
		text.PoseX = 0.0F;
		text.PoseY = 0.0F;
		text.PoseZ = 0.0F;
		text.TranslationX = 0.0F;
		text.TranslationY = 0.0F;
		text.TranslationZ = 0.0F;
		text.isPinToGaze = false;
		text.isPinToGazeV = false;
		text.TriggerType = 0;
		text.isInteractive = false;
		text.isUseHitScaling = false;
		text.HitScaleX = 0.0F;
		text.HitScaleY = 0.0F;
		text.ActionID = "";
		text.isOnHover = false;
		text.HoverScale = 0.0F;
		text.HoverScaleAR = 0.0F;
		text.isHoverBorder = false;
		text.HoverBorderSize = 0.0F;
		text.Platform = "";
		text.isEnabled = false;
		text.isTrigger = false;
		text.isOnTimeline = false;
		text.EventName = "";
	}

	/**
	 * Downloads a remote document to localFilePath when it exists on the server, then parses
	 * whichever path is current; the result is parseXmlFile's result.
	 */
	final boolean downloadAndParse(String storageFilePath, String localFilePath) {
		// A null path, or one not starting with "http" (which also covers "https"), is treated as
		// local and parsed as is; parseXmlFile then returns false for null.
		if (storageFilePath == null || !storageFilePath.startsWith("http")) {
			return parseXmlFile(storageFilePath);
		}

		InputStream input = null;
		FileOutputStream output = null;

		try {
			// The copy happens only when the server reports the file; otherwise the URL itself
			// goes on to parseXmlFile.
			if (FileUtils.existsOnServer(storageFilePath)) {
				URL url = new URL(storageFilePath);
				input = url.openStream();
				// If createLocalFile returns null, the FileOutputStream constructor throws and the
				// catch below leaves storageFilePath as the URL.
				File localFile = createLocalFile(localFilePath);
				output = new FileOutputStream(localFile);
				// Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte
				// file takes writes of 1024, 1024 and 452 bytes.
				byte[] buffer = new byte[1024];
				int bytesRead;

				while ((bytesRead = input.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
				// The path switches to the local copy only after the whole stream was written; an
				// exception during the copy skips this, so a partly written file is not what gets
				// parsed here.
				storageFilePath = localFilePath;
			}
		} catch (Exception e) {
		} finally {
			// Each stream is closed in its own try, so a failing close on one still lets the other
			// close.
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
		}

		return parseXmlFile(storageFilePath);
	}

	/**
	 * Returns true only when the path names an existing file and the parser reports a non-negative
	 * result.
	 */
	final boolean parseXmlFile(String path) {

		boolean returnValue = false;
		// Null, empty or non-existent paths return false before shutdownParser, so the previously
		// loaded parser stays in place and usable.
		if (path == null || path.equals("")) {
			return returnValue;
		}

		if (!FileUtils.isExistingFile(path)) {
			return returnValue;
		}

		try {
			// The previous parser is shut down before its reference and handle are overwritten,
			// since afterwards they could no longer be reached.
			shutdownParser();
			parser = new XMLFileParser();
			// create() yields the handle that init and every later call take as their first
			// argument.
			parserHandle = parser.create();
			parser.init(parserHandle);

			int rVal = parser.parseFile(parserHandle, path);
			// Zero counts as success; only negative codes mean the parse failed.
			if (rVal >= 0) {
				returnValue = true;
			}

		} catch (Exception e) {
			// Clearing the field makes later getters hit a NullPointerException, which each of
			// them absorbs before returning its empty or default value.
			parser = null;
			returnValue = false;
		} catch (Error e) {
			parser = null;
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Same sequence as parseXmlFile but feeds the parser a JSON string; null or empty text returns
	 * false without touching the current parser.
	 */
	protected final boolean parseJson(String jsonText) {

		boolean returnValue = false;
		if (jsonText == null || jsonText.equals("")) {
			return returnValue;
		}

		try {
			shutdownParser();
			parser = new XMLFileParser();
			parserHandle = parser.create();
			parser.init(parserHandle);

			Log.e(logTag, "initJson" + jsonText);
			int rVal = parser.parseStringJson(parserHandle, jsonText);
			if (rVal >= 0) {
				returnValue = true;
			}

		} catch (Exception e) {
			parser = null;
			returnValue = false;
		} catch (Error e) {
			parser = null;
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Releases the current parser's handle but leaves the parser field and handle set; any
	 * failure, including an Error, is ignored so a new parse can proceed.
	 */
	protected final void shutdownParser() {
		try {
			if (parser != null) {
				parser.shutdown(parserHandle);
			}
		} catch (Exception e) {
		} catch (Error e) {
		}
	}

	/**
	 * Creates the parent directory and the file for localPath, returning null after logging when
	 * any step throws.
	 */
	private File createLocalFile(String localPath) {
		try {
			// Create folder
			int endIndex = localPath.lastIndexOf("/");
			FileUtils.ensureDirectory(localPath.substring(0, endIndex));

			// Create file
			File localFile = new File(localPath);
			// createNewFile returns false for a file that already exists, but the File is returned
			// anyway and the FileOutputStream in downloadAndParse overwrites it.
			localFile.createNewFile();
			return localFile;
		} catch (Exception e) {
		}

		Log.e(logTag, "exception in file creation");
		return null;
	}

	protected final List<CameraSwitch> getCameraSwitches(String platform) {
		// The version query runs even when platform is empty, and it absorbs its own exceptions.
		checkXmlVersion();
		List<CameraSwitch> result = new ArrayList<>();

		try {
			// An empty or null platform skips both queries; the && short-circuit runs the mobilevr
			// query only when the daydream one found nothing.
			if (!TextUtils.isEmpty(platform)
					&& !collectCameraSwitches("daydream", null, platform, result)) {
				collectCameraSwitches(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Appends every switch the parser returns for parsePlatform to result, overwrites each
	 * Platform with the platform argument when that is non-empty, and reports whether any were
	 * found. Example: getCameraSwitches("cardboard") first calls this with ("daydream", null,
	 * "cardboard"), which leaves Platform as the parser set it; if that finds nothing,
	 * ("mobilevr", "daydream", "cardboard") tags each switch "daydream".
	 */
	private boolean collectCameraSwitches(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<CameraSwitch> result) {
		boolean returnValue = false;

		// With a null parser this call throws, and the caller's catch returns the still-empty
		// list.
		CameraSwitch[] cameraSwitches = parser.GetCameraSwitchs(
				parserHandle, parsePlatform, fallbackPlatform);

		// An empty array counts the same as null, so the caller falls through to the mobilevr
		// query.
		if (cameraSwitches != null && cameraSwitches.length > 0) {
			for (CameraSwitch camSwitch : cameraSwitches) {
				result.add(camSwitch);

				if (!TextUtils.isEmpty(platform)) {
					camSwitch.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Same daydream-then-mobilevr order as getCameraSwitches, but with no version query first.
	 */
	protected final List<CameraTween> getCameraTweens(String platform) {
		List<CameraTween> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectCameraTweens("daydream", null, platform, result)) {
				collectCameraTweens(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	private boolean collectCameraTweens(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<CameraTween> result) {
		boolean returnValue = false;

		CameraTween[] cameraTweens = parser.GetTweens(
				parserHandle, parsePlatform, fallbackPlatform);

		if (cameraTweens != null && cameraTweens.length > 0) {
			for (CameraTween tween : cameraTweens) {
				result.add(tween);

				if (!TextUtils.isEmpty(platform)) {
					tween.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Follows the same two-step order and, unlike its siblings, logs the message of any exception
	 * before returning the list.
	 */
	protected final List<Fade> getFades(String platform) {
		List<Fade> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectFades("daydream", null, platform, result)) {
				collectFades(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
			Log.e(logTag, "getAllFades() error: " + e.getMessage());
		}

		return result;
	}

	private boolean collectFades(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<Fade> result) {
		boolean returnValue = false;

		Fade[] fades = parser.GetFades(parserHandle, parsePlatform, fallbackPlatform);
		if (fades != null && fades.length > 0) {
			for (Fade fade : fades) {
				result.add(fade);

				if (!TextUtils.isEmpty(platform)) {
					fade.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	protected final List<OverlayHolder> getOverlays(String platform) {
		List<OverlayHolder> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectOverlays("daydream", null, platform, result)) {
				collectOverlays(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Each overlay is wrapped in a new OverlayHolder whose fileName is read from the overlay's
	 * FileName. Platform is stamped before wrapping, so the holder's overlay already carries the
	 * relabelled platform.
	 */
	private boolean collectOverlays(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<OverlayHolder> result) {
		boolean returnValue = false;

		Overlay[] overlays = parser.GetOverlays(parserHandle, parsePlatform, fallbackPlatform);
		if (overlays != null && overlays.length > 0) {
			for (Overlay overlay : overlays) {
				if (!TextUtils.isEmpty(platform)) {
					overlay.Platform = platform;
				}

				OverlayHolder holder = new OverlayHolder();
				holder.overlay = overlay;
				holder.fileName = overlay.FileName;
				result.add(holder);
			}

			returnValue = true;
		}

		return returnValue;
	}

	protected final List<Text> getTexts(String platform) {
		List<Text> result = new ArrayList<>();
		try {
			TextUtils.isEmpty(platform);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Same two-step platform order; a true result from the daydream pass stops the mobilevr pass.
	 */
	protected final List<HitBox> getHitBoxes(String platform) {
		List<HitBox> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectHitBoxes("daydream", null, platform, result)) {
				collectHitBoxes(
						"mobilevr", "daydream", platform, result);

			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Reports true whenever at least one hit box came back; that value alone decides whether
	 * getHitBoxes tries mobilevr.
	 */
	private boolean collectHitBoxes(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<HitBox> result) {
		boolean returnValue = false;

		HitBox[] hitBoxes = parser.GetHitBoxes(parserHandle, parsePlatform, fallbackPlatform);
		if (hitBoxes != null && hitBoxes.length > 0) {
			for (HitBox hitBox : hitBoxes) {
				result.add(hitBox);

				if (!TextUtils.isEmpty(platform)) {
					hitBox.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	protected final List<MenuItemHolder> getMenuItems(String platform) {
		List<MenuItemHolder> result = new ArrayList<>();
		try {
			TextUtils.isEmpty(platform);
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Same two-step platform order as the other getters, yielding back-button behaviours.
	 */
	protected final List<BackButtonBehaviour> getBackButtonBehaviours(String platform) {
		List<BackButtonBehaviour> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectBackButtonBehaviours("daydream", null, platform, result)) {
				collectBackButtonBehaviours(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	private boolean collectBackButtonBehaviours(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<BackButtonBehaviour> result) {
		boolean returnValue = false;

		BackButtonBehaviour[] backButtons = parser.GetBackButtonBehaviours(
				parserHandle, parsePlatform, fallbackPlatform);

		if (backButtons != null && backButtons.length > 0) {
			for (BackButtonBehaviour back : backButtons) {
				result.add(back);

				if (!TextUtils.isEmpty(platform)) {
					back.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Same two-step platform order, yielding return behaviours.
	 */
	protected final List<ReturnBehaviour> getReturnBehaviours(String platform) {
		List<ReturnBehaviour> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectReturnBehaviours("daydream", null, platform, result)) {
				collectReturnBehaviours(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	private boolean collectReturnBehaviours(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<ReturnBehaviour> result) {
		boolean returnValue = false;

		ReturnBehaviour[] backButtons = parser.GetReturnBehaviours(
				parserHandle, parsePlatform, fallbackPlatform);

		if (backButtons != null && backButtons.length > 0) {
			for (ReturnBehaviour ret : backButtons) {
				result.add(ret);

				if (!TextUtils.isEmpty(platform)) {
					ret.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Same two-step platform order, yielding actions; on the mobilevr pass each action's Platform
	 * becomes "daydream".
	 */
	protected final List<Action> getActions(String platform) {
		List<Action> result = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(platform)
					&& !collectActions("daydream", null, platform, result)) {
				collectActions(
						"mobilevr", "daydream", platform, result);
			}
		} catch (Exception e) {
		}

		return result;
	}

	private boolean collectActions(
			String parsePlatform, @Nullable String platform,
			String fallbackPlatform, List<Action> result) {
		boolean returnValue = false;

		Action[] actions = parser.GetActions(parserHandle, parsePlatform, fallbackPlatform);

		if (actions != null && actions.length > 0) {
			for (Action action : actions) {
				result.add(action);

				if (!TextUtils.isEmpty(platform)) {
					action.Platform = platform;
				}
			}

			returnValue = true;
		}

		return returnValue;
	}

	/**
	 * Returns every TBEAudio the parser holds, in array order and with no platform filtering; a
	 * null array or a missing parser gives an empty list.
	 */
	protected final List<TBEAudio> getTbeAudios() {
		List<TBEAudio> result = new ArrayList<>();
		try {
			TBEAudio[] audios = parser.GetTbes(parserHandle);
			if (audios != null && audios.length > 0) {
				for (TBEAudio audio : audios) {
					result.add(audio);
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns the first entry, in getTbeAudios order, whose Name contains name as a substring, or
	 * null when none does; "intro" matches both "intro" and "intro_2", whichever comes first. Both
	 * Name and name must be non-null, since String.contains throws otherwise and nothing here
	 * catches it.
	 */
	protected final TBEAudio findTbeAudioByName(String name) {
		List<TBEAudio> tbes = getTbeAudios();
		for (TBEAudio tbe : tbes) {
			if (tbe.Name.contains(name)) {
				return tbe;
			}
		}

		return null;
	}

	/**
	 * Copies the parser's frame rate into ConstantLc.defaultTimeout, using 30 when the value is
	 * not positive; the negated test also sends NaN to 30. A reading of 24 stores 24, and one of 0
	 * stores 30. If the parser call throws, the field keeps its previous value.
	 */
	protected final void loadFps() {
		try {
			float fps = parser.getFPS(parserHandle);
			if (!(fps > 0)) {
				ConstantLc.defaultTimeout = (float) 30.0;
				return;
			}

			ConstantLc.defaultTimeout = fps;

		} catch (Exception e) {
		}
	}

	protected final void checkXmlVersion() {
		try {
			parser.getXMLVersion(parserHandle);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the parser's OnComplete, or null when the parser is missing or the call throws, so
	 * callers must handle null.
	 */
	protected final OnComplete getOnComplete() {
		try {
			return parser.GetOnComplete(parserHandle);
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Falls back to true when the parser is missing or the call throws.
	 */
	protected final boolean getForcePerspectiveOnSeek() {
		try {
			return parser.getForcePerspectiveOnSeek(parserHandle);
		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Also defaults to true on any failure, matching getForcePerspectiveOnSeek.
	 */
	protected final boolean getIsOldScaling() {
		try {
			return parser.GetIsOldScaling(parserHandle);
		} catch (Exception e) {
		}

		return true;
	}
}
