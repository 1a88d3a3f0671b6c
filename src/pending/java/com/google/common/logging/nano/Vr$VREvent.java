/*
 * Defines a nano protobuf message for a VR event record that can be written, sized, parsed and
 * deep-copied. Each optional field is a nullable reference where null means absent, and field 4 is
 * repeated and held as an array. writeTo and computeSerializedSize visit the same fields under the
 * same field numbers, so the size reported matches the bytes written. mergeFromStream reads one
 * tag at a time, routes it to its field, and sends unknown or out-of-range entries to the
 * superclass's unknown-field storage. cloneEvent backs all three clone entry points.
 */
package com.google.common.logging.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.NanoEnumValue;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Builds on ExtendableMessageNano: the constructor sets its unknownFieldData and cachedSize, and
 * writeTo, computeSerializedSize and the parse loop each call into its methods.
 */
public final class Vr$VREvent extends ExtendableMessageNano implements Cloneable {
    /**
     * Holds a raw int rather than an enum object; parsing accepts only 0 through 4 here and keeps
     * other values as unknown field data, so a value from a newer sender is neither lost nor
     * stored in this field.
     */
    @NanoEnumValue(legacy = false, value = Vr$VREvent$EventSource.class)
    private Integer eventSource = null;
    /**
     * Written last, as field 32, even though it is declared second; the byte order follows field
     * numbers, not declaration order.
     */
    private ag c = null;
    private bd d = null;
    private a_2 e = null;
    /**
     * Boxed so that null can mean "not set"; writeTo emits it as int64 field 3 only when non-null,
     * so an explicit zero is still written.
     */
    private Long f = null;
    /**
     * Repeated field 4; writeTo, computeSerializedSize and cloneEvent all accept a null or empty
     * array, and each of them skips null elements inside it.
     */
    private a_2[] g = a_2.a();
    private Vr$VREvent$Cyclops cyclops = null;
    private Vr$VREvent$QrCodeScan qrCodeScan = null;
    private String j = null;
    /**
     * Like eventSource, a raw int. The parser accepts only 0 to 6, 11 and 21; any other number is
     * kept as unknown field data.
     */
    @NanoEnumValue(legacy = false, value = Vr$VREvent$Bucket.class)
    private Integer bucket = null;
    private ah l = null;
    private an m = null;
    private Vr$VREvent$AudioStats audioStats = null;
    private Vr$VREvent$EmbedVrWidget embedVrWidget = null;
    private Vr$VREvent$VrCore vrCore = null;
    private Vr$VREvent$EarthVr earthVr = null;
    private Vr$VREvent$Launcher launcher = null;
    private Vr$VREvent$Keyboard keyboard = null;
    private am t = null;
    private Vr$VREvent$Lullaby lullaby = null;
    private Vr$VREvent$StreetView streetView = null;
    private Vr$VREvent$Photos photos = null;
    private Vr$VREvent$VrHome vrHome = null;
    private Vr$VREvent$SdkConfigurationParams sdkConfigurationParams = null;
    private q z = null;
    private Vr$VREvent$JumpInspector jumpInspector = null;
    /**
     * The only public field, so other code can read or replace it directly; it is still
     * serialized, parsed and deep-copied like the private message fields.
     */
    public aj a = null;
    private az B = null;
    private p C = null;
    private Vr$VREvent$HeadTracking headTracking = null;
    private Vr$VREvent$StandaloneHeadset standaloneHeadset = null;
    private Vr$VREvent$Eva eva = null;

    /**
     * Starts with no unknown fields and a cachedSize of -1, which the nano library reads as "size
     * not yet computed", so the first size request runs computeSerializedSize.
     */
    public Vr$VREvent() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (this.d != null) {
            out.writeMessage(1, this.d);
        }
        if (this.e != null) {
            out.writeMessage(2, this.e);
        }
        if (this.f != null) {
            out.writeInt64(3, this.f.longValue());
        }
        // One length-delimited entry is written per non-null element, each under field number 4; a
        // null element leaves no trace, so after a round trip the array is shorter and has no
        // gaps.
        if (this.g != null && this.g.length > 0) {
            for (a_2 event_action : this.g) {
                if (event_action != null) {
                    out.writeMessage(4, event_action);
                }
            }
        }
        if (this.cyclops != null) {
            out.writeMessage(5, this.cyclops);
        }
        if (this.qrCodeScan != null) {
            out.writeMessage(6, this.qrCodeScan);
        }
        if (this.j != null) {
            out.writeString(7, this.j);
        }
        if (this.bucket != null) {
            out.writeInt32(8, this.bucket.intValue());
        }
        if (this.l != null) {
            out.writeMessage(9, this.l);
        }
        if (this.m != null) {
            out.writeMessage(10, this.m);
        }
        if (this.audioStats != null) {
            out.writeMessage(11, this.audioStats);
        }
        if (this.embedVrWidget != null) {
            out.writeMessage(12, this.embedVrWidget);
        }
        if (this.vrCore != null) {
            out.writeMessage(13, this.vrCore);
        }
        if (this.earthVr != null) {
            out.writeMessage(14, this.earthVr);
        }
        if (this.launcher != null) {
            out.writeMessage(15, this.launcher);
        }
        if (this.keyboard != null) {
            out.writeMessage(16, this.keyboard);
        }
        if (this.t != null) {
            out.writeMessage(17, this.t);
        }
        if (this.lullaby != null) {
            out.writeMessage(18, this.lullaby);
        }
        if (this.streetView != null) {
            out.writeMessage(19, this.streetView);
        }
        if (this.photos != null) {
            out.writeMessage(20, this.photos);
        }
        if (this.vrHome != null) {
            out.writeMessage(21, this.vrHome);
        }
        if (this.sdkConfigurationParams != null) {
            out.writeMessage(22, this.sdkConfigurationParams);
        }
        if (this.z != null) {
            out.writeMessage(23, this.z);
        }
        if (this.jumpInspector != null) {
            out.writeMessage(24, this.jumpInspector);
        }
        if (this.a != null) {
            out.writeMessage(25, this.a);
        }
        if (this.B != null) {
            out.writeMessage(26, this.B);
        }
        if (this.C != null) {
            out.writeMessage(27, this.C);
        }
        if (this.headTracking != null) {
            out.writeMessage(28, this.headTracking);
        }
        if (this.standaloneHeadset != null) {
            out.writeMessage(29, this.standaloneHeadset);
        }
        if (this.eventSource != null) {
            out.writeInt32(30, this.eventSource.intValue());
        }
        if (this.eva != null) {
            out.writeMessage(31, this.eva);
        }
        if (this.c != null) {
            out.writeMessage(32, this.c);
        }
        // Unknown fields kept during parsing, plus any extensions, are appended after all known
        // fields.
        super.writeTo(out);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.d != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.d);
        }
        if (this.e != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.e);
        }
        if (this.f != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.f.longValue());
        }
        // Uses a local running total over the elements; as in writeTo, null elements contribute
        // nothing, so an array holding only nulls adds zero bytes.
        if (this.g != null && this.g.length > 0) {
            int i2 = size;
            for (a_2 event_action : this.g) {
                if (event_action != null) {
                    i2 += CodedOutputByteBufferNano.computeMessageSize(4, event_action);
                }
            }
            size = i2;
        }
        if (this.cyclops != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.cyclops);
        }
        if (this.qrCodeScan != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.qrCodeScan);
        }
        if (this.j != null) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.j);
        }
        if (this.bucket != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.bucket.intValue());
        }
        if (this.l != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.l);
        }
        if (this.m != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.m);
        }
        if (this.audioStats != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, this.audioStats);
        }
        if (this.embedVrWidget != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, this.embedVrWidget);
        }
        if (this.vrCore != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, this.vrCore);
        }
        if (this.earthVr != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(14, this.earthVr);
        }
        if (this.launcher != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, this.launcher);
        }
        if (this.keyboard != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, this.keyboard);
        }
        if (this.t != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(17, this.t);
        }
        if (this.lullaby != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(18, this.lullaby);
        }
        if (this.streetView != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(19, this.streetView);
        }
        if (this.photos != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(20, this.photos);
        }
        if (this.vrHome != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(21, this.vrHome);
        }
        if (this.sdkConfigurationParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(22, this.sdkConfigurationParams);
        }
        if (this.z != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(23, this.z);
        }
        if (this.jumpInspector != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(24, this.jumpInspector);
        }
        if (this.a != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(25, this.a);
        }
        if (this.B != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(26, this.B);
        }
        if (this.C != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(27, this.C);
        }
        if (this.headTracking != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(28, this.headTracking);
        }
        if (this.standaloneHeadset != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(29, this.standaloneHeadset);
        }
        if (this.eventSource != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(30, this.eventSource.intValue());
        }
        if (this.eva != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(31, this.eva);
        }
        // The last field returns directly instead of adding and falling through; the result is the
        // same.
        if (this.c != null) {
            return size + CodedOutputByteBufferNano.computeMessageSize(32, this.c);
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano in) throws IOException {
        return mergeFromStream(in);
    }

    /**
     * Each tag is the field number shifted left by three, ORed with the wire type. For example,
     * field 1 as a message gives 1*8+2 = 10, field 3 as a varint gives 3*8+0 = 24, and field 32 as
     * a message gives 32*8+2 = 258. Tag 0 means the end of the input and ends the loop. Message
     * fields reuse an existing instance and merge into it, scalar fields are overwritten, and the
     * repeated field is appended to.
     */
    private Vr$VREvent mergeFromStream(CodedInputByteBufferNano input) throws IOException {
        int tag;
        int i;
        while (true) {
            int tag2 = input.readTag();
            tag = tag2;
            switch (tag2) {
                case 0:
                    return this;
                case 10:
                    // Creating the sub-message only when it is null means a second occurrence of
                    // field 1 merges into the first instead of replacing it, following protobuf
                    // merge rules.
                    if (this.d == null) {
                        this.d = new bd();
                    }
                    input.readMessage(this.d);
                    break;
                case 18:
                    if (this.e == null) {
                        this.e = new a_2();
                    }
                    input.readMessage(this.e);
                    break;
                case 24:
                    // The last occurrence of field 3 wins, since scalars are replaced rather than
                    // combined.
                    this.f = Long.valueOf(input.readInt64());
                    break;
                case 34:
                    // getRepeatedFieldArrayLength counts how many consecutive field-4 entries
                    // start here, including the one whose tag was just read, and rewinds to this
                    // point. With 2 elements already held and 3 incoming, the new array has 5
                    // slots: slots 0 and 1 are copied, the loop fills 2 and 3 and reads the next
                    // tag 34 after each, and slot 4 is filled after the loop.
                    int arrayLength;
                    int i2 = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    if (this.g == null) {
                        arrayLength = 0;
                    } else {
                        arrayLength = this.g.length;
                    }
                    a_2[] event_actionArr = new a_2[(i2 + arrayLength)];
                    if (arrayLength != 0) {
                        System.arraycopy(this.g, 0, event_actionArr, 0, arrayLength);
                    }
                    // The readTag inside the loop consumes the tag in front of the next element;
                    // the last element is read outside the loop without a following readTag, so
                    // the outer while loop reads whatever tag comes next.
                    for (i = arrayLength; i < event_actionArr.length - 1; i++) {
                        event_actionArr[i] = new a_2();
                        input.readMessage(event_actionArr[i]);
                        input.readTag();
                    }
                    event_actionArr[i] = new a_2();
                    input.readMessage(event_actionArr[i]);
                    this.g = event_actionArr;
                    break;
                case 42:
                    if (this.cyclops == null) {
                        this.cyclops = new Vr$VREvent$Cyclops();
                    }
                    input.readMessage(this.cyclops);
                    break;
                case 50:
                    if (this.qrCodeScan == null) {
                        this.qrCodeScan = new Vr$VREvent$QrCodeScan();
                    }
                    input.readMessage(this.qrCodeScan);
                    break;
                case 58:
                    this.j = input.readString();
                    break;
                case 64:
                    // The position is saved before the varint is read so an invalid value can be
                    // re-read as a whole unknown field. For example, 7 fails the range checks and
                    // is stored as unknown data, while 11 becomes the bucket.
                    int value = input.getPosition();
                    try {
                        i = input.readInt32();
                        if ((i >= 0 && i <= 6) || ((i >= 11 && i <= 11) || (i >= 21 && i <= 21))) {
                            this.bucket = Integer.valueOf(i);
                            // This break, and the one in the catch block, leaves the switch, not
                            // the while loop, so parsing continues with the next tag.
                            break;
                        }
                        throw new IllegalArgumentException(i + " is not a valid enum Bucket");
                    } catch (IllegalArgumentException e) {
                        // Rewinding to the saved position lets storeUnknownField re-read the whole
                        // value, so the raw varint stays in unknown field data and writeTo emits
                        // it again.
                        input.rewindToPosition(value);
                        storeUnknownField(input, tag);
                        break;
                    }
                case 74:
                    if (this.l == null) {
                        this.l = new ah();
                    }
                    input.readMessage(this.l);
                    break;
                case 82:
                    if (this.m == null) {
                        this.m = new an();
                    }
                    input.readMessage(this.m);
                    break;
                case 90:
                    if (this.audioStats == null) {
                        this.audioStats = new Vr$VREvent$AudioStats();
                    }
                    input.readMessage(this.audioStats);
                    break;
                case 98:
                    if (this.embedVrWidget == null) {
                        this.embedVrWidget = new Vr$VREvent$EmbedVrWidget();
                    }
                    input.readMessage(this.embedVrWidget);
                    break;
                case 106:
                    if (this.vrCore == null) {
                        this.vrCore = new Vr$VREvent$VrCore();
                    }
                    input.readMessage(this.vrCore);
                    break;
                case 114:
                    if (this.earthVr == null) {
                        this.earthVr = new Vr$VREvent$EarthVr();
                    }
                    input.readMessage(this.earthVr);
                    break;
                case 122:
                    if (this.launcher == null) {
                        this.launcher = new Vr$VREvent$Launcher();
                    }
                    input.readMessage(this.launcher);
                    break;
                case 130:
                    if (this.keyboard == null) {
                        this.keyboard = new Vr$VREvent$Keyboard();
                    }
                    input.readMessage(this.keyboard);
                    break;
                case 138:
                    if (this.t == null) {
                        this.t = new am();
                    }
                    input.readMessage(this.t);
                    break;
                case 146:
                    if (this.lullaby == null) {
                        this.lullaby = new Vr$VREvent$Lullaby();
                    }
                    input.readMessage(this.lullaby);
                    break;
                case 154:
                    if (this.streetView == null) {
                        this.streetView = new Vr$VREvent$StreetView();
                    }
                    input.readMessage(this.streetView);
                    break;
                case 162:
                    if (this.photos == null) {
                        this.photos = new Vr$VREvent$Photos();
                    }
                    input.readMessage(this.photos);
                    break;
                case 170:
                    if (this.vrHome == null) {
                        this.vrHome = new Vr$VREvent$VrHome();
                    }
                    input.readMessage(this.vrHome);
                    break;
                case 178:
                    if (this.sdkConfigurationParams == null) {
                        this.sdkConfigurationParams = new Vr$VREvent$SdkConfigurationParams();
                    }
                    input.readMessage(this.sdkConfigurationParams);
                    break;
                case 186:
                    if (this.z == null) {
                        this.z = new q();
                    }
                    input.readMessage(this.z);
                    break;
                case 194:
                    if (this.jumpInspector == null) {
                        this.jumpInspector = new Vr$VREvent$JumpInspector();
                    }
                    input.readMessage(this.jumpInspector);
                    break;
                case 202:
                    // Same merge-into-existing pattern as the other message fields; because this
                    // field is public, an instance assigned from outside before parsing is merged
                    // into rather than replaced.
                    if (this.a == null) {
                        this.a = new aj();
                    }
                    input.readMessage(this.a);
                    break;
                case 210:
                    if (this.B == null) {
                        this.B = new az();
                    }
                    input.readMessage(this.B);
                    break;
                case 218:
                    if (this.C == null) {
                        this.C = new p();
                    }
                    input.readMessage(this.C);
                    break;
                case 226:
                    if (this.headTracking == null) {
                        this.headTracking = new Vr$VREvent$HeadTracking();
                    }
                    input.readMessage(this.headTracking);
                    break;
                case 234:
                    if (this.standaloneHeadset == null) {
                        this.standaloneHeadset = new Vr$VREvent$StandaloneHeadset();
                    }
                    input.readMessage(this.standaloneHeadset);
                    break;
                case 240:
                    // Same rewind-and-store handling as the bucket case, with only 0 through 4
                    // accepted. For example, 5 is stored as unknown data and eventSource stays
                    // unchanged.
                    int value2 = input.getPosition();
                    try {
                        int value3 = input.readInt32();
                        if (value3 < 0 || value3 > 4) {
                            throw new IllegalArgumentException(value3 + " is not a valid enum EventSource");
                        }
                        this.eventSource = Integer.valueOf(value3);
                        break;
                    } catch (IllegalArgumentException e2) {
                        input.rewindToPosition(value2);
                        storeUnknownField(input, tag);
                        break;
                    }
                case 250:
                    if (this.eva == null) {
                        this.eva = new Vr$VREvent$Eva();
                    }
                    input.readMessage(this.eva);
                    break;
                case 258:
                    if (this.c == null) {
                        this.c = new ag();
                    }
                    input.readMessage(this.c);
                    break;
                default:
                    // Tags not listed above are kept as unknown field data; when the superclass
                    // reports that it did not store the tag, parsing stops and returns the message
                    // as it stands.
                    if (super.storeUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh event; malformed input surfaces as
     * InvalidProtocolBufferNanoException rather than as a partly filled object.
     */
    public static Vr$VREvent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Vr$VREvent(), data);
    }

    /**
     * Starts from the superclass copy, then replaces each non-null message field with its own
     * clone_3 copy, so changing a sub-message of the copy does not change the original. The
     * Integer, Long and String fields are not reassigned; those Java types are immutable, so
     * sharing them between the two objects couples nothing.
     */
    private Vr$VREvent cloneEvent() {
        try {
            Vr$VREvent c = (Vr$VREvent) super.clone_3();
            if (this.c != null) {
                c.c = this.c.clone_3();
            }
            if (this.d != null) {
                c.d = this.d.clone_3();
            }
            if (this.e != null) {
                c.e = this.e.clone_3();
            }
            // A fresh array of the same length is built, and null slots stay null, so the copy
            // keeps the original's layout, gaps included. A null or empty array is not replaced
            // here.
            if (this.g != null && this.g.length > 0) {
                c.g = new a_2[this.g.length];
                for (int i = 0; i < this.g.length; i++) {
                    if (this.g[i] != null) {
                        c.g[i] = this.g[i].clone_3();
                    }
                }
            }
            if (this.cyclops != null) {
                c.cyclops = this.cyclops.clone_3();
            }
            if (this.qrCodeScan != null) {
                c.qrCodeScan = this.qrCodeScan.clone_3();
            }
            if (this.l != null) {
                c.l = this.l.clone_3();
            }
            if (this.m != null) {
                c.m = this.m.clone_3();
            }
            if (this.audioStats != null) {
                c.audioStats = this.audioStats.clone_3();
            }
            if (this.embedVrWidget != null) {
                c.embedVrWidget = this.embedVrWidget.clone_3();
            }
            if (this.vrCore != null) {
                c.vrCore = this.vrCore.clone_3();
            }
            if (this.earthVr != null) {
                c.earthVr = this.earthVr.clone_3();
            }
            if (this.launcher != null) {
                c.launcher = this.launcher.clone_3();
            }
            if (this.keyboard != null) {
                c.keyboard = this.keyboard.clone_3();
            }
            if (this.t != null) {
                c.t = this.t.clone_3();
            }
            if (this.lullaby != null) {
                c.lullaby = this.lullaby.clone_3();
            }
            if (this.streetView != null) {
                c.streetView = this.streetView.clone_3();
            }
            if (this.photos != null) {
                c.photos = this.photos.clone_3();
            }
            if (this.vrHome != null) {
                c.vrHome = this.vrHome.clone_3();
            }
            if (this.sdkConfigurationParams != null) {
                c.sdkConfigurationParams = this.sdkConfigurationParams.clone_3();
            }
            if (this.z != null) {
                c.z = this.z.clone_3();
            }
            if (this.jumpInspector != null) {
                c.jumpInspector = this.jumpInspector.clone_3();
            }
            if (this.a != null) {
                c.a = this.a.clone_3();
            }
            if (this.B != null) {
                c.B = this.B.clone_3();
            }
            if (this.C != null) {
                c.C = this.C.clone_3();
            }
            if (this.headTracking != null) {
                c.headTracking = this.headTracking.clone_3();
            }
            if (this.standaloneHeadset != null) {
                c.standaloneHeadset = this.standaloneHeadset.clone_3();
            }
            if (this.eva != null) {
                c.eva = this.eva.clone_3();
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final MessageNano clone_2() throws CloneNotSupportedException {
        return cloneEvent();
    }

    @Override
    public final ExtendableMessageNano clone_3() throws CloneNotSupportedException {
        return cloneEvent();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return cloneEvent();
    }
}
