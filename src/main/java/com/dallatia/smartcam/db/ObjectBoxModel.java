/*
 * Builds the single schema shared by DbHelper and PushDbHelper. buildModelBytes serializes entity
 * and property definitions with ModelBuilder, and buildModel wraps those bytes in a
 * BoxStoreBuilder and registers the four EntityInfo instances that map them onto Java classes.
 * Each entity block gives a name, an entity id, the last property id, and one line per property
 * with a type code, property id and optional flags. The EntityInfo classes carry the same entity
 * and property ids, so a property added here needs a matching descriptor there. Callers finish the
 * returned builder with a name or directory and then call build.
 */
package com.dallatia.smartcam.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public final class ObjectBoxModel {

    public static BoxStoreBuilder buildModel() {
        // Each call returns a new, unbuilt builder, so the two helpers can configure and build
        // their stores independently.
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(buildModelBytes());
        modelBuilder.entity(AlarmInfoModelEntityInfo.INSTANCE);
        modelBuilder.entity(ChannelModelEntityInfo.INSTANCE);
        modelBuilder.entity(DeviceModelEntityInfo.INSTANCE);
        modelBuilder.entity(DallaTiaPushDeviceModelEntityInfo.INSTANCE);
        return modelBuilder;
    }

    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // 6 is the highest entity id in use, owned by DallaTiaPushDeviceModel; a new entity would
        // take a higher id, and this call would have to name it.
        modelBuilder.lastEntityId(6, 1345606043694921078L);
        // No indexes or relations are declared, so both counters stay at zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        /*
        AlarmInfoModel
        */
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AlarmInfoModel");
        // lastPropertyId must name the highest property id in the block, 19 here for timeDiff,
        // even though timeDiff is listed before faceAlarmInfo with id 18.
        entityBuilder.id(5, 4921742371329419765L).lastPropertyId(19, 9204126267726640192L);
        entityBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // property takes the name and a type code, and id sets the property id; every primaryKey
        // line in this method uses flags 3.
        entityBuilder.property("primaryKey", 6).id(1, 3011785933449624738L).flags(3);
        entityBuilder.property("pushID", 9).id(2, 8889907506080783187L);
        entityBuilder.property("channelID", 9).id(3, 2062622093028989095L);
        entityBuilder.property("channelIndex", 9).id(4, 8104255429291624838L);
        entityBuilder.property("alarmTypeContent", 9).id(5, 6299410384815013167L);
        entityBuilder.property("alarmType", 5).id(6, 8272826473451701042L).flags(4);
        entityBuilder.property("alarmTimeFormat", 9).id(7, 8254870396042912469L);
        entityBuilder.property("channelName", 9).id(8, 6723618537937099797L);
        entityBuilder.property("ioName", 9).id(9, 5994015460410847989L);
        entityBuilder.property("hddsn", 9).id(10, 4140312115228745910L);
        entityBuilder.property("hddSubType", 9).id(11, 8116763557077859705L);
        entityBuilder.property("hddmodel", 9).id(12, 2602882492863390082L);
        entityBuilder.property("pushType", 5).id(13, 7746569360807915605L).flags(4);
        entityBuilder.property("alarmTime", 6).id(14, 2305041685159510690L).flags(4);
        entityBuilder.property("nowTime", 6).id(15, 8351876386921764547L).flags(4);
        entityBuilder.property("selected", 1).id(16, 4860368662038366912L).flags(4);
        entityBuilder.property("deviceName", 9).id(17, 1755729989241007406L);
        entityBuilder.property("timeDiff", 9).id(19, 9204126267726640192L);
        entityBuilder.property("faceAlarmInfo", 9).id(18, 4393933708982511408L);
        entityBuilder.entityDone();

        /*
        ChannelModel
        */
        ModelBuilder.EntityBuilder channelModelBuilder = modelBuilder.entity("ChannelModel");
        // The entity numbers are 1, 2, 5 and 6. Existing ones must not change, since the
        // EntityInfo classes return the same values, 2 for DeviceModel and 6 for
        // DallaTiaPushDeviceModel.
        channelModelBuilder.id(1, 531068951521212129L).lastPropertyId(5, 7448075530019032493L);
        // Property ids 1 to 5 run in listing order, and lastPropertyId names the last of them, 5.
        channelModelBuilder.property("primaryKey", 6).id(1, 321599844771688388L).flags(3);
        channelModelBuilder.property("deviceKey", 6).id(2, 6065640933735715797L).flags(4);
        channelModelBuilder.property("channelName", 9).id(3, 6566746360584071661L);
        channelModelBuilder.property("channelNO", 5).id(4, 5269967417635738506L).flags(4);
        channelModelBuilder.property("streamType", 5).id(5, 7448075530019032493L).flags(4);
        channelModelBuilder.entityDone();

        /*
        DeviceModel
         */
        ModelBuilder.EntityBuilder deviceBuilder = modelBuilder.entity("DeviceModel");
        // uuid is listed second but has property id 10, which is also lastPropertyId;
        // DeviceModelEntityInfo gives it ordinal 1 and id 10 to match.
        deviceBuilder.id(2, 7620471373057309718L).lastPropertyId(10, 3237983044474430505L);
        deviceBuilder.property("primaryKey", 6).id(1, 1098160645929168891L).flags(3);
        deviceBuilder.property("uuid", 9).id(10, 3237983044474430505L);
        deviceBuilder.property("devName", 9).id(2, 8266258600318339437L);
        deviceBuilder.property("address", 9).id(3, 1803578186103404514L);
        deviceBuilder.property("port", 5).id(4, 4750445855249145922L).flags(4);
        deviceBuilder.property("userName", 9).id(5, 2464885886545488123L);
        deviceBuilder.property("password", 9).id(6, 2342984435584929081L);
        deviceBuilder.property("pushID", 9).id(7, 3883846119641598438L);
        deviceBuilder.property("pushType", 5).id(8, 3540706599084692239L).flags(4);
        deviceBuilder.property("pushOn", 5).id(9, 2510575041860611451L).flags(4);
        deviceBuilder.entityDone();

        /*
        DallaTiaPushDeviceModel
         */
        ModelBuilder.EntityBuilder pushDeviceBuilder = modelBuilder.entity("DallaTiaPushDeviceModel");
        pushDeviceBuilder.id(6, 1345606043694921078L).lastPropertyId(6, 1859200395235477384L);
        // Only DallaTiaPushDeviceModel and AlarmInfoModel set USE_NO_ARG_CONSTRUCTOR; ChannelModel
        // and DeviceModel do not.
        pushDeviceBuilder.flags(io.objectbox.model.EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        pushDeviceBuilder.property("primaryKey", 6).id(1, 176891580145001540L).flags(3);
        pushDeviceBuilder.property("userId", 9).id(2, 3519872667929455433L);
        pushDeviceBuilder.property("uuid", 9).id(3, 4005116907604918179L);
        // The listing order here sets the ordinals in DallaTiaPushDeviceModelEntityInfo. The
        // numbers 5, 6 and 4 become its property ids.
        pushDeviceBuilder.property("accessToken", 9).id(5, 2613357718567725361L);
        pushDeviceBuilder.property("filterBean", 9).id(6, 1859200395235477384L);
        pushDeviceBuilder.property("pushOn", 5).id(4, 2775800499980195024L).flags(4);
        pushDeviceBuilder.entityDone();

        // build serializes every entity closed with entityDone into the byte array that
        // BoxStoreBuilder takes.
        return modelBuilder.build();
    }
}
