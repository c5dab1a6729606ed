package com.brinemex.xtremefontengine;

import java.util.LinkedList;

/**
 * track kern structure used under kerning class
 */
class TrackKernLevel {

    public TrackKernLevel() {
    }

    public double MinPtsize;
    public double MaxPtsize;
    public double Degree;						// Degree of tracking,indicates whether 
    //the font to be looser or tighter
    public double MinKern;						// Amount of kerning corresponding to minimum point size
    public double MaxKern;						// Amount of kerning corresponding to width of letters at maximum point size
    //Provides more than one level of track kern data.
    public int ValueOfTrackKern;
    public LinkedList<TrackKernLevel> TrackKern;

    public void setMinKern(double MinKern) {
        this.MinKern = MinKern;
    }

    public double getDegree() {
        return Degree;
    }

    public double getMinKern() {
        return MinKern;
    }

    public double getMinPtsize() {
        return MinPtsize;
    }

    public void setMinPtsize(double MinPtsize) {
        this.MinPtsize = MinPtsize;
    }

    public void setTrackKern(LinkedList<TrackKernLevel> TrackKern) {
        this.TrackKern = TrackKern;
    }

    public void setDegree(double Degree) {
        this.Degree = Degree;
    }

    public double getMaxKern() {
        return MaxKern;
    }

    public void setValueOfTrackKern(int ValueOfTrackKern) {
        this.ValueOfTrackKern = ValueOfTrackKern;
    }

    public int getValueOfTrackKern() {
        return ValueOfTrackKern;
    }

    public double getMaxPtsize() {
        return MaxPtsize;
    }

    public void setMaxPtsize(double MaxPtsize) {
        this.MaxPtsize = MaxPtsize;
    }

    public LinkedList<TrackKernLevel> getTrackKern() {
        return TrackKern;
    }

    public void setMaxKern(double MaxKern) {
        this.MaxKern = MaxKern;
    }
}
