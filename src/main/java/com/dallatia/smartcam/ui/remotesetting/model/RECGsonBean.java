/*
 * Recording settings wrapped in the BaseGsonBean envelope. DataBean carries an overwrite switch, a
 * nested ResolutionBean that holds a selected int and a list of strings, and a list of HddBean
 * entries with five int fields each. The Hdd list is marked @Expose(serialize = false), which only
 * a Gson configured to honor @Expose acts on.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RECGsonBean extends BaseGsonBean<RECGsonBean.DataBean> {

    public static class DataBean {
        private int OverWriteSwitch;
        /**
         * A nested object, not a list; when its key is absent it stays null.
         */
        private ResolutionBean Resolution;
        @Expose(serialize = false)
        private List<HddBean> Hdd;

        public int getOverWriteSwitch() {
            return OverWriteSwitch;
        }

        public void setOverWriteSwitch(int overWriteSwitch) {
            OverWriteSwitch = overWriteSwitch;
        }

        public ResolutionBean getResolution() {
            return Resolution;
        }

        public void setResolution(ResolutionBean resolution) {
            Resolution = resolution;
        }

        public List<HddBean> getHdd() {
            return Hdd;
        }

        public void setHdd(List<HddBean> hdd) {
            Hdd = hdd;
        }

        /**
         * Nested beans print through their own toString methods.
         */
        @Override
        public String toString() {
            return "RECGsonBean{" +
                    "OverWriteSwitch=" + OverWriteSwitch +
                    ", Resolution=" + Resolution +
                    ", Hdd=" + Hdd +
                    '}';
        }

        /**
         * Gson maps "Selected" to the int and "Range" to the list of strings. An absent "Selected"
         * reads as 0.
         */
        public static class ResolutionBean {
            private int Selected;
            /**
             * Gson builds this as an ArrayList from the JSON array; a missing key leaves it null.
             */
            private List<String> Range;

            public int getSelected() {
                return Selected;
            }

            public void setSelected(int selected) {
                Selected = selected;
            }

            public List<String> getRange() {
                return Range;
            }

            public void setRange(List<String> range) {
                Range = range;
            }

            @Override
            public String toString() {
                return "ResolutionBean{" +
                        "Selected=" + Selected +
                        ", Range=" + Range +
                        '}';
            }
        }

        /**
         * Five int fields taken from keys with the same names. The JSON numbers must fit in a
         * 32-bit int, or Gson throws while parsing.
         */
        public static class HddBean {
            private int HddNo;
            private int HddType;
            private int HddState;
            private int HddTotalSize;
            private int HddFreeSize;

            public int getHddNo() {
                return HddNo;
            }

            public void setHddNo(int hddNo) {
                HddNo = hddNo;
            }

            public int getHddType() {
                return HddType;
            }

            public void setHddType(int hddType) {
                HddType = hddType;
            }

            public int getHddState() {
                return HddState;
            }

            public void setHddState(int hddState) {
                HddState = hddState;
            }

            public int getHddTotalSize() {
                return HddTotalSize;
            }

            public void setHddTotalSize(int hddTotalSize) {
                HddTotalSize = hddTotalSize;
            }

            public int getHddFreeSize() {
                return HddFreeSize;
            }

            public void setHddFreeSize(int hddFreeSize) {
                HddFreeSize = hddFreeSize;
            }

            @Override
            public String toString() {
                return "HddBean{" +
                        "HddNo=" + HddNo +
                        ", HddType=" + HddType +
                        ", HddState=" + HddState +
                        ", HddTotalSize=" + HddTotalSize +
                        ", HddFreeSize=" + HddFreeSize +
                        '}';
            }
        }
    }
}
