/*
 * Models a schedule configuration as a BaseGsonBean whose data holds a schedule type and a list of
 * per-channel entries. Each entry has an int Channel, a list of type names and a TypeDataBean. The
 * TypeDataBean holds one nested integer list for each kind: Normal, Motion, Human, Audio,
 * SoundDetection, Pir, Smart and IO. Capitalized field names are kept because Gson maps them to
 * JSON keys by name. TypeDataBean can be cloned with deep-copied lists, so a copy can be edited
 * without changing the original.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import com.google.gson.annotations.Expose;
import com.dallatia.smartcam.util.SerializationUtils;

import java.io.IOException;
import java.util.List;

public class ScheduleGsonBean extends BaseGsonBean<ScheduleGsonBean.DataBean> {

    public static class DataBean {

        @CheckNotNullDeserializer.UnCheckNull
        @Expose(deserialize = false)
        private String scheduleType;
        /**
         * No SerializedName is set, so the field name itself must match the JSON key. Renaming it
         * breaks parsing.
         */
        private List<ChannelBean> Channel;

        public void setScheduleType(String scheduleType) {
            this.scheduleType = scheduleType;
        }

        public String getScheduleType() {
            return scheduleType;
        }

        public List<ChannelBean> getChannel() {
            return Channel;
        }

        public void setChannel(List<ChannelBean> Channel) {
            this.Channel = Channel;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "scheduleType='" + scheduleType + '\'' +
                    ", Channel=" + Channel +
                    '}';
        }

        /**
         * One schedule entry per channel. Type holds names as plain strings, and typeData holds
         * the lists for each kind.
         */
        public static class ChannelBean {
            private int Channel;
            private TypeDataBean typeData;
            private List<String> Type;

            public int getChannel() {
                return Channel;
            }

            public void setChannel(int Channel) {
                this.Channel = Channel;
            }

            public TypeDataBean getTypeData() {
                return typeData;
            }

            public void setTypeData(TypeDataBean typeData) {
                this.typeData = typeData;
            }

            public List<String> getType() {
                return Type;
            }

            public void setType(List<String> Type) {
                this.Type = Type;
            }

            /**
             * The layout of the inner integer lists comes from the device JSON, and nothing here
             * interprets it. Any of the eight lists is null when its key is missing.
             */
            public static class TypeDataBean implements Cloneable {
                private List<List<Integer>> Normal;
                private List<List<Integer>> Motion;
                private List<List<Integer>> Human;
                private List<List<Integer>> Audio;
                private List<List<Integer>> SoundDetection;
                private List<List<Integer>> Pir;
                private List<List<Integer>> Smart;
                private List<List<Integer>> IO;

                public List<List<Integer>> getNormal() {
                    return Normal;
                }

                public void setNormal(List<List<Integer>> Normal) {
                    this.Normal = Normal;
                }

                public List<List<Integer>> getMotion() {
                    return Motion;
                }

                public void setMotion(List<List<Integer>> Motion) {
                    this.Motion = Motion;
                }

                public List<List<Integer>> getHuman() {
                    return Human;
                }

                public void setHuman(List<List<Integer>> Human) {
                    this.Human = Human;
                }

                public List<List<Integer>> getAudio() {
                    return Audio;
                }

                public void setAudio(List<List<Integer>> Audio) {
                    this.Audio = Audio;
                }

                public List<List<Integer>> getSoundDetection() {
                    return SoundDetection;
                }

                public void setSoundDetection(List<List<Integer>> SoundDetection) {
                    this.SoundDetection = SoundDetection;
                }

                public List<List<Integer>> getPir() {
                    return Pir;
                }

                public void setPir(List<List<Integer>> Pir) {
                    this.Pir = Pir;
                }

                public List<List<Integer>> getSmart() {
                    return Smart;
                }

                public void setSmart(List<List<Integer>> Smart) {
                    this.Smart = Smart;
                }

                public List<List<Integer>> getIO() {
                    return IO;
                }

                public void setIO(List<List<Integer>> IO) {
                    this.IO = IO;
                }

                /**
                 * super.clone copies only the list references. Each list is then replaced by
                 * SerializationUtils.deepCopy, so editing the copy's nested lists leaves this
                 * object unchanged. If deepCopy throws IOException or ClassNotFoundException, the
                 * trace is printed and the clone returns with the lists copied so far. The rest
                 * are still shared. For example, a failure while copying Normal leaves only Audio
                 * copied. If super.clone itself failed, null would be returned.
                 */
                @Override
                public Object clone() throws CloneNotSupportedException {
                    TypeDataBean dataBean = null;
                    try {
                        dataBean = (TypeDataBean) super.clone();
                        dataBean.setAudio(SerializationUtils.deepCopy(Audio));
                        dataBean.setNormal(SerializationUtils.deepCopy(Normal));
                        dataBean.setMotion(SerializationUtils.deepCopy(Motion));
                        dataBean.setHuman(SerializationUtils.deepCopy(Human));
                        dataBean.setSoundDetection(SerializationUtils.deepCopy(SoundDetection));
                        dataBean.setIO(SerializationUtils.deepCopy(IO));
                        dataBean.setSmart(SerializationUtils.deepCopy(Smart));
                        dataBean.setPir(SerializationUtils.deepCopy(Pir));
                    } catch (IOException | ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return dataBean;
                }

                @Override
                public String toString() {
                    return "TypeDataBean{" +
                            "Normal=" + Normal +
                            ", Motion=" + Motion +
                            ", Human=" + Human +
                            ", Audio=" + Audio +
                            ", SoundDetection=" + SoundDetection +
                            ", Pir=" + Pir +
                            ", Smart=" + Smart +
                            ", IO=" + IO +
                            '}';
                }
            }
        }
    }
}
