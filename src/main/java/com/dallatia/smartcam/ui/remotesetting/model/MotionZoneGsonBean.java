/*
 * Motion-detection zones for each channel. DataBean holds a width, a height and the channel list.
 * Each ChannelBean holds a mode, a region limit and a list of rectangles, and a RectRegionBean
 * describes one rectangle by x, y, w and h. The class extends BaseGsonBean with no type argument,
 * so its data field is typed Object, and nothing in this declaration links it to DataBean.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MotionZoneGsonBean extends BaseGsonBean {

    public static class DataBean {
        @Expose(serialize = false)
        private int Uwidth;
        @Expose(serialize = false)
        private int Uheight;
        private List<ChannelBean> Channel;

        public int getUwidth() {
            return Uwidth;
        }

        public int getUheight() {
            return Uheight;
        }

        public List<ChannelBean> getChannel() {
            return Channel;
        }

        public void setChannel(List<ChannelBean> channel) {
            Channel = channel;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "Uwidth=" + Uwidth +
                    ", Uheight=" + Uheight +
                    ", Channel=" + Channel +
                    '}';
        }

        public static class ChannelBean {
            private int Channel;
            private int Mode;
            /**
             * MaxRegionNum is stored as given; the bean does not compare it with the size of
             * RectRegion.
             */
            private int MaxRegionNum;
            private List<RectRegionBean> RectRegion;

            public int getChannel() {
                return Channel;
            }

            public void setChannel(int channel) {
                Channel = channel;
            }

            public int getMode() {
                return Mode;
            }

            public void setMode(int mode) {
                Mode = mode;
            }

            public int getMaxRegionNum() {
                return MaxRegionNum;
            }

            public void setMaxRegionNum(int maxRegionNum) {
                MaxRegionNum = maxRegionNum;
            }

            public List<RectRegionBean> getRectRegion() {
                return RectRegion;
            }

            public void setRectRegion(List<RectRegionBean> rectRegion) {
                RectRegion = rectRegion;
            }

            @Override
            public String toString() {
                return "ChannelBean{" +
                        "Channel=" + Channel +
                        ", Mode=" + Mode +
                        ", MaxRegionNum=" + MaxRegionNum +
                        ", RectRegion=" + RectRegion +
                        '}';
            }

            /**
             * This class has no no-argument constructor, so Gson creates instances without running
             * any constructor and sets x, y, w and h straight from the JSON.
             */
            public static class RectRegionBean {
                private int x, y, w, h;

                /**
                 * Sets all four values at once, with no bounds or sign checks.
                 */
                public RectRegionBean(int x, int y, int w, int h) {
                    this.x = x;
                    this.y = y;
                    this.w = w;
                    this.h = h;
                }

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }

                public int getW() {
                    return w;
                }

                public void setW(int w) {
                    this.w = w;
                }

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }

                /**
                 * A region counts as used when neither width nor height is 0. For w=10, h=5 the
                 * product is 50, so the result is true; for w=0, h=5 it is 0, so the result is
                 * false. The product uses int arithmetic, so a negative side still counts as used,
                 * and 65536 × 65536 wraps to 0.
                 */
                public boolean isUsed() {
                    return w * h != 0;
                }

                @Override
                public String toString() {
                    return "RectRegionBean{" +
                            "x=" + x +
                            ", y=" + y +
                            ", w=" + w +
                            ", h=" + h +
                            '}';
                }
            }
        }
    }
}
