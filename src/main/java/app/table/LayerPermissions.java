/*
 * Filters objects by kind, with each kind sorted into one of two cases that map to bit 0x1 or 0x2
 * of one of four flag ints. Pads, component pads and keepout areas read wireFlags by board side.
 * Via shapes and net connections read pinFlags by whether they are through-hole. Via instances
 * read viaFlags by lock state, and trace segments read boardFlags. The resolver supplies pad and
 * via data for shapes, and the setters change which cases pass on the next allows call.
 */
package app.table;

import app.core.ItemFilter;
import app.lookup.PadShape;
import app.lookup.ViaShape;

public class LayerPermissions implements ItemFilter {
    /**
     * allows tests bits 0x1 and 0x2, so ALLOW (1) passes only the first case of a pair and DENY (2)
     * only the second.
     */
    public static final int UNSET = -1;
    /**
     * ALLOW | DENY gives 3, which passes both cases of a pair, as UNSET does (-1 has every bit
     * set); 0 passes neither.
     */
    public static final int ALLOW = 1;
    public static final int DENY = 2;
    /**
     * Turns a PadShape into pad data for the front/back test and a ViaShape into via data for the
     * through-hole test; only those branches call it.
     */
    final EditableGraph resolver;
    int pinFlags;
    int viaFlags;
    int wireFlags;
    int boardFlags;

    /**
     * All flags ALLOW: only the 0x1 case of each pair passes. Back-side pads, non-through-hole
     * vias, unlocked vias and unlocked traces are rejected.
     */
    public LayerPermissions(final EditableGraph resolver) {
        this(resolver, ALLOW, ALLOW, ALLOW, ALLOW);
    }

    public LayerPermissions(final EditableGraph resolver, final int pinFlags, final int viaFlags, final int wireFlags, final int boardFlags) {
        this.resolver = resolver;
        this.pinFlags = pinFlags;
        this.viaFlags = viaFlags;
        this.wireFlags = wireFlags;
        this.boardFlags = boardFlags;
    }

    public int getPinFlags() {
        return this.pinFlags;
    }

    public void setPinFlags(final int pinFlags) {
        this.pinFlags = pinFlags;
    }

    public int getViaFlags() {
        return this.viaFlags;
    }

    public void setViaFlags(final int viaFlags) {
        this.viaFlags = viaFlags;
    }

    public int getWireFlags() {
        return this.wireFlags;
    }

    public void setWireFlags(final int wireFlags) {
        this.wireFlags = wireFlags;
    }

    public int getBoardFlags() {
        return this.boardFlags;
    }

    public void setBoardFlags(final int boardFlags) {
        this.boardFlags = boardFlags;
    }

    /**
     * Any type not matched below, including null (instanceof is false for null), returns false.
     */
    public boolean allows(final Object o) {
        if (o instanceof PadShape) {
            final PadShape pad = (PadShape)o;
            if (this.resolver.padFor(pad).isFront()) {
                return (this.wireFlags & 0x1) != 0x0;
            }
            // Back-side pad: the second case. With wireFlags 1 (ALLOW) this is 1 & 2 = 0, so it is
            // rejected.
            return (this.wireFlags & 0x2) != 0x0;
        }
        else {
            if (o instanceof ViaShape) {
                final ViaShape via = (ViaShape)o;
                if (this.resolver.viaFor(via).isThroughHole()) {
                    return (this.pinFlags & 0x1) != 0x0;
                }
                return (this.pinFlags & 0x2) != 0x0;
            }
            else if (o instanceof TraceSegment) {
                final TraceSegment seg = (TraceSegment)o;
                // The second case covers an unlocked segment, or a locked one whose owner exists
                // but is not placed. A locked segment with a null owner takes the first case.
                // Example: locked, owner unplaced, boardFlags 1 gives 1 & 2 = 0, so it is
                // rejected.
                if (!seg.isLocked() || (seg.getOwner() != null && !seg.getOwner().isPlaced())) {
                    return (this.boardFlags & 0x2) != 0x0;
                }
                return (this.boardFlags & 0x1) != 0x0;
            }
            else if (o instanceof ComponentPad) {
                final ComponentPad cp = (ComponentPad)o;
                if (this.resolver.padFor(cp.getShape()).isFront()) {
                    return (this.wireFlags & 0x1) != 0x0;
                }
                return (this.wireFlags & 0x2) != 0x0;
            }
            else if (o instanceof KeepoutArea) {
                final KeepoutArea ka = (KeepoutArea)o;
                if (ka.getLayer().isFront()) {
                    return (this.wireFlags & 0x1) != 0x0;
                }
                return (this.wireFlags & 0x2) != 0x0;
            }
            else if (o instanceof ViaInstance) {
                final ViaInstance via2 = (ViaInstance)o;
                // Unlike the ViaShape branch, this one tests the instance's lock state rather than
                // through-hole, and reads viaFlags.
                if (via2.isLocked()) {
                    return (this.viaFlags & 0x1) != 0x0;
                }
                return (this.viaFlags & 0x2) != 0x0;
            }
            else {
                if (o instanceof NetConnection) {
                    final NetConnection conn = (NetConnection)o;
                    if (conn.getSegment().isThroughHole()) {
                        return (this.pinFlags & 0x1) != 0x0;
                    }
                    return (this.pinFlags & 0x2) != 0x0;
                }
                return false;
            }
        }
    }
}
