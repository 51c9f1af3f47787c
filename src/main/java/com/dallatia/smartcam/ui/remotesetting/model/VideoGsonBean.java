/*
 * Models per-channel video settings as a BaseGsonBean whose data is a list of ChannelBean entries.
 * Each entry holds int settings (NightView, ShowTime, ShowCameraName, WDR, FlipAndRotate) and two
 * nested beans, one for brightness and one for audio. Field names match the JSON keys exactly. The
 * Range fields carry @Expose(serialize = false), which only matters in a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VideoGsonBean extends BaseGsonBean<VideoGsonBean.DataBean> {

    public static class DataBean {
        /**
         * The field name is the JSON key, since no SerializedName is set. An absent key leaves the
         * list null.
         */
        private List<ChannelBean> Channel;

        public List<ChannelBean> getChannel() {
            return Channel;
        }

        public void setChannel(List<ChannelBean> Channel) {
            this.Channel = Channel;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "Channel=" + Channel +
                    '}';
        }

        public static class ChannelBean {
            /**
             * Gson creates these through the implicit no-arg constructor. An int whose key is
             * missing in the reply therefore stays 0, which looks the same as a 0 sent by the
             * device.
             */
            private int Channel;
            private int NightView;
            private int ShowTime;
            private int ShowCameraName;
            private int WDR;
            private BrightnessBean Brightness;
            private int FlipAndRotate;
            private AudioBean Audio;

            public int getChannel() {
                return Channel;
            }

            public void setChannel(int Channel) {
                this.Channel = Channel;
            }

            public int getNightView() {
                return NightView;
            }

            public void setNightView(int NightView) {
                this.NightView = NightView;
            }

            public int getShowTime() {
                return ShowTime;
            }

            public void setShowTime(int ShowTime) {
                this.ShowTime = ShowTime;
            }

            public int getShowCameraName() {
                return ShowCameraName;
            }

            public void setShowCameraName(int ShowCameraName) {
                this.ShowCameraName = ShowCameraName;
            }

            public int getWDR() {
                return WDR;
            }

            public void setWDR(int WDR) {
                this.WDR = WDR;
            }

            public BrightnessBean getBrightness() {
                return Brightness;
            }

            public void setBrightness(BrightnessBean Brightness) {
                this.Brightness = Brightness;
            }

            public int getFlipAndRotate() {
                return FlipAndRotate;
            }

            public void setFlipAndRotate(int FlipAndRotate) {
                this.FlipAndRotate = FlipAndRotate;
            }

            public AudioBean getAudio() {
                return Audio;
            }

            public void setAudio(AudioBean Audio) {
                this.Audio = Audio;
            }

            @Override
            public String toString() {
                return "ChannelBean{" +
                        "Channel=" + Channel +
                        ", NightView=" + NightView +
                        ", ShowTime=" + ShowTime +
                        ", ShowCameraName=" + ShowCameraName +
                        ", WDR=" + WDR +
                        ", Brightness=" + Brightness +
                        ", FlipAndRotate=" + FlipAndRotate +
                        ", Audio=" + Audio +
                        '}';
            }

            /**
             * Pairs a Range with the Bright value that is written back.
             */
            public static class BrightnessBean {

                @Expose(serialize = false)
                private int Range;
                private int Bright;

                public int getRange() {
                    return Range;
                }

                public void setRange(int Range) {
                    this.Range = Range;
                }

                public int getBright() {
                    return Bright;
                }

                public void setBright(int Bright) {
                    this.Bright = Bright;
                }

                @Override
                public String toString() {
                    return "BrightnessBean{" +
                            "Range=" + Range +
                            ", Bright=" + Bright +
                            '}';
                }
            }

            public static class AudioBean {
                @Expose(serialize = false)
                private int AiRange;
                private int AiVolume;
                @Expose(serialize = false)
                private int AoRange;
                private int AoVolume;

                public int getAiRange() {
                    return AiRange;
                }

                public void setAiRange(int AiRange) {
                    this.AiRange = AiRange;
                }

                public int getAiVolume() {
                    return AiVolume;
                }

                public void setAiVolume(int AiVolume) {
                    this.AiVolume = AiVolume;
                }

                public int getAoRange() {
                    return AoRange;
                }

                public void setAoRange(int AoRange) {
                    this.AoRange = AoRange;
                }

                public int getAoVolume() {
                    return AoVolume;
                }

                public void setAoVolume(int AoVolume) {
                    this.AoVolume = AoVolume;
                }

                /**
                 * The Range values show up here even when an Expose-aware Gson would leave them
                 * out of the JSON.
                 */
                @Override
                public String toString() {
                    return "AudioBean{" +
                            "AiRange=" + AiRange +
                            ", AiVolume=" + AiVolume +
                            ", AoRange=" + AoRange +
                            ", AoVolume=" + AoVolume +
                            '}';
                }
            }
        }
    }
}
