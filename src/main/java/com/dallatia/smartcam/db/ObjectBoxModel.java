package com.dallatia.smartcam.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store schema by hand. Entity and property numbers here are persistent ids and must
 * agree with the EntityInfo classes.
 */
public final class ObjectBoxModel {

    public static BoxStoreBuilder buildModel() {
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(buildModelBytes());
        // Each of the four entities declared in buildModelBytes has its EntityInfo passed here,
        // and every entity must appear in both places.
        modelBuilder.a(AlarmInfoModelEntityInfo.INSTANCE);
        modelBuilder.a(ChannelModelEntityInfo.INSTANCE);
        modelBuilder.a(DeviceModelEntityInfo.INSTANCE);
        modelBuilder.a(DallaTiaPushDeviceModelEntityInfo.INSTANCE);
        return modelBuilder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.a();
        modelBuilder.b();
        modelBuilder.c();

        /*
        AlarmInfoModel
        */
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("AlarmInfoModel");
        // The second pair repeats the pair of the entity's highest-numbered property, here
        // timeDiff with 19. Adding a property means giving it the next number and updating this
        // pair.
        entityBuilder.a(5, 4921742371329419765L).b(19, 9204126267726640192L);
        entityBuilder.a();
        entityBuilder.a("primaryKey", 6).a(1, 3011785933449624738L).a(3);
        entityBuilder.a("pushID", 9).a(2, 8889907506080783187L);
        entityBuilder.a("channelID", 9).a(3, 2062622093028989095L);
        entityBuilder.a("channelIndex", 9).a(4, 8104255429291624838L);
        entityBuilder.a("alarmTypeContent", 9).a(5, 6299410384815013167L);
        entityBuilder.a("alarmType", 5).a(6, 8272826473451701042L).a(4);
        entityBuilder.a("alarmTimeFormat", 9).a(7, 8254870396042912469L);
        entityBuilder.a("channelName", 9).a(8, 6723618537937099797L);
        entityBuilder.a("ioName", 9).a(9, 5994015460410847989L);
        entityBuilder.a("hddsn", 9).a(10, 4140312115228745910L);
        entityBuilder.a("hddSubType", 9).a(11, 8116763557077859705L);
        entityBuilder.a("hddmodel", 9).a(12, 2602882492863390082L);
        entityBuilder.a("pushType", 5).a(13, 7746569360807915605L).a(4);
        entityBuilder.a("alarmTime", 6).a(14, 2305041685159510690L).a(4);
        entityBuilder.a("nowTime", 6).a(15, 8351876386921764547L).a(4);
        entityBuilder.a("selected", 1).a(16, 4860368662038366912L).a(4);
        entityBuilder.a("deviceName", 9).a(17, 1755729989241007406L);
        // timeDiff is listed before faceAlarmInfo yet numbered 19. Numbers are ids, not positions,
        // so they stay unchanged when properties are moved.
        entityBuilder.a("timeDiff", 9).a(19, 9204126267726640192L);
        entityBuilder.a("faceAlarmInfo", 9).a(18, 4393933708982511408L);
        entityBuilder.b();

        /*
        ChannelModel
        */
        ModelBuilder.EntityBuilder channelModelBuilder = modelBuilder.a("ChannelModel");
        // The entity numbers are 1, 2, 5 and 6. Existing ones must not change, since the
        // EntityInfo classes return the same values, 2 for DeviceModel and 6 for
        // DallaTiaPushDeviceModel.
        channelModelBuilder.a(1, 531068951521212129L).b(5, 7448075530019032493L);
        channelModelBuilder.a("primaryKey", 6).a(1, 321599844771688388L).a(3);
        channelModelBuilder.a("deviceKey", 6).a(2, 6065640933735715797L).a(4);
        channelModelBuilder.a("channelName", 9).a(3, 6566746360584071661L);
        channelModelBuilder.a("channelNO", 5).a(4, 5269967417635738506L).a(4);
        channelModelBuilder.a("streamType", 5).a(5, 7448075530019032493L).a(4);
        channelModelBuilder.b();

        /*
        DeviceModel
         */
        ModelBuilder.EntityBuilder deviceBuilder = modelBuilder.a("DeviceModel");
        deviceBuilder.a(2, 7620471373057309718L).b(10, 3237983044474430505L);
        deviceBuilder.a("primaryKey", 6).a(1, 1098160645929168891L).a(3);
        // uuid is listed second but carries 10, the entity's highest number, which the header pair
        // above repeats.
        deviceBuilder.a("uuid", 9).a(10, 3237983044474430505L);
        deviceBuilder.a("devName", 9).a(2, 8266258600318339437L);
        deviceBuilder.a("address", 9).a(3, 1803578186103404514L);
        deviceBuilder.a("port", 5).a(4, 4750445855249145922L).a(4);
        deviceBuilder.a("userName", 9).a(5, 2464885886545488123L);
        deviceBuilder.a("password", 9).a(6, 2342984435584929081L);
        deviceBuilder.a("pushID", 9).a(7, 3883846119641598438L);
        deviceBuilder.a("pushType", 5).a(8, 3540706599084692239L).a(4);
        deviceBuilder.a("pushOn", 5).a(9, 2510575041860611451L).a(4);
        deviceBuilder.b();

        /*
        DallaTiaPushDeviceModel
         */
        ModelBuilder.EntityBuilder pushDeviceBuilder = modelBuilder.a("DallaTiaPushDeviceModel");
        pushDeviceBuilder.a(6, 1345606043694921078L).b(6, 1859200395235477384L);
        pushDeviceBuilder.a();
        pushDeviceBuilder.a("primaryKey", 6).a(1, 176891580145001540L).a(3);
        pushDeviceBuilder.a("userId", 9).a(2, 3519872667929455433L);
        pushDeviceBuilder.a("uuid", 9).a(3, 4005116907604918179L);
        // The listing order here sets the ordinals in DallaTiaPushDeviceModelEntityInfo. The
        // numbers 5, 6 and 4 become its property ids.
        pushDeviceBuilder.a("accessToken", 9).a(5, 2613357718567725361L);
        pushDeviceBuilder.a("filterBean", 9).a(6, 1859200395235477384L);
        pushDeviceBuilder.a("pushOn", 5).a(4, 2775800499980195024L).a(4);
        pushDeviceBuilder.b();

        return modelBuilder.d();
    }
}
